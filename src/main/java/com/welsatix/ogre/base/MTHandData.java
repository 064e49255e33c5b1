/*
 * Carries one hand sample: a type, a time, a handedness value, mirror and pre-processed flags, and
 * a list of three-component float points. The constructor pre-fills 21 zeroed points so that
 * updatePoint can overwrite coordinates in place by index. serialInfo and deserialInfo move the
 * whole object to and from JSON through MTJSONUtils, returning null on failure.
 */
package com.welsatix.ogre.base;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class MTHandData {
    private static final String TAG = "MTHandData";
    /**
     * Number of points the constructor creates; updatePoint indexes into this list, so valid
     * indices are 0 to 20 unless hand_points is replaced.
     */
    private static final int S_HAND_POINTS_CNT = 21;

    public int type;
    public long time;
    public int handedness;
    public boolean mirror;
    public boolean pre_proced;
    public List<float[]> hand_points;


    public MTHandData(){
        type=0;
        time=0;
        handedness=1;
        mirror=false;
        pre_proced=false;
        hand_points=new ArrayList<>();
        // Each point gets its own array, so updating one index never changes another.
        for(int i=0;i<S_HAND_POINTS_CNT;i++) {
            float[] p = {0, 0, 0};
            hand_points.add(p);
        }
    }

    public static MTHandData deserialInfo(String info){
        if(!MTUtils.isValidString(info))
            return null;

        MTHandData handData=null;
        try{
            handData= MTJSONUtils.fromJson(info, MTHandData.class);
        }catch (Exception e){
            e.printStackTrace();
            LogDebug.e(TAG,"deserialGameInfo failed");
        }
        return handData;
    }


    public static String serialInfo(MTHandData handData){
        String info=null;
        if(handData==null)
            return null;

        try{
            info = MTJSONUtils.toJson(handData);
        }catch (Exception e){
            e.printStackTrace();
            LogDebug.e(TAG,"serialGameInfo failed");
        }
        return info;
    }
    /**
     * Writes into the existing array rather than replacing it, so any reference previously taken
     * from getHand_points sees the new values. An index outside the list throws
     * IndexOutOfBoundsException, and an array with fewer than three elements throws
     * ArrayIndexOutOfBoundsException.
     */
    public void updatePoint(int i,float fx,float fy,float fz) {
        float[] p=hand_points.get(i);
        p[0] = fx;
        p[1] = fy;
        p[2] = fz;
    }

    public List<float[]> getHand_points() {
        return hand_points;
    }

    public int getHandedness() {
        return handedness;
    }

    public long getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public boolean isMirror() {
        return mirror;
    }

    public boolean isPre_proced() {
        return pre_proced;
    }

    public void setHand_points(List<float[]> hand_points) {
        this.hand_points = hand_points;
    }

    public void setHandedness(int handedness) {
        this.handedness = handedness;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void setPre_proced(boolean pre_proced) {
        this.pre_proced = pre_proced;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
