/*
 * Holds the per-layer description that is exchanged as JSON: device and display info, a version
 * string, layer settings, and two resource lists. One list holds plain MTResourceInfo entries; the
 * other holds MTResourceBean entries, each pairing a resource with a list of integers.
 * deserialInfo and serialInfo convert between this object and a string through MTJSONUtils, and
 * both report failure as null rather than throwing. The add methods append to the lists and return
 * 0 or a negative code, so callers check the result instead of catching exceptions.
 */
package com.welsatix.ogre.base;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

import java.util.ArrayList;
import java.util.List;

public class MTBaseLayerInfo {
    private static final String TAG = "MTBaseLayerInfo";

    /**
     * Non-static inner class, so a bean can only be created through an existing MTBaseLayerInfo
     * instance, for example outer.new MTResourceBean().
     */
    public class MTResourceBean{
        public MTResourceInfo resourceInfo;
        public List<Integer> touchPoints=new ArrayList<>();

        public MTResourceInfo getResourceInfo() {
            return resourceInfo;
        }

        public List<Integer> getTouchPoints() {
            return touchPoints;
        }

        public void setResourceInfo(MTResourceInfo resourceInfo) {
            this.resourceInfo = resourceInfo;
        }

        public void setTouchPoints(List<Integer> touchPoints) {
            this.touchPoints = touchPoints;
        }
    }

    public MTDeviceInfo deviceInfo;
    public MTDisplayInfo displayInfo;

    public String version="1.0";
    public List<MTResourceBean>resBeans=new ArrayList<>();
    public List<MTResourceInfo>resinfos=new ArrayList<>();
    public MTLayerSettings settings;


    /**
     * Returns null both when MTUtils.isValidString rejects the input and when parsing throws; the
     * exception is printed and logged, not rethrown.
     */
    public static MTBaseLayerInfo deserialInfo(String info){
        if(!MTUtils.isValidString(info))
            return null;

        MTBaseLayerInfo baseLayerInfo=null;
        try{
            baseLayerInfo = MTJSONUtils.fromJson(info, MTBaseLayerInfo.class);
        }catch (Exception e){
            e.printStackTrace();
            MTLog.e(TAG,"deserialInfo failed");
        }
        return baseLayerInfo;
    }


    public static String serialInfo(MTBaseLayerInfo baseLayerInfo){
        String info=null;
        if(baseLayerInfo==null)
            return null;

        try{
            info = MTJSONUtils.toJson(baseLayerInfo);
        }catch (Exception e){
            e.printStackTrace();
            MTLog.e(TAG,"serialInfo failed");
        }
        return info;
    }

    /**
     * Returns -21 when the list has been set to null or the argument is null, leaving the list
     * unchanged; otherwise it appends and returns 0, and the same info added twice appears twice.
     */
    public int addResInfo(MTResourceInfo info)
    {
        if(resinfos!=null && info!=null)
            resinfos.add(info);
        else
            return -21;
        return 0;
    }

    /**
     * Rejects a null bean with -19, a different code from the -21 that addResInfo uses.
     */
    public int addResBean(MTResourceBean b)
    {
        if(b==null)
            return -19;

        resBeans.add(b);
        return 0;
    }

    public MTDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public MTDisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public List<MTResourceBean> getResBeans() {
        return resBeans;
    }

    public List<MTResourceInfo> getResinfos() {
        return resinfos;
    }

    public MTLayerSettings getSettings() {
        return settings;
    }

    public String getVersion() {
        return version;
    }

    public void setDeviceInfo(MTDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setDisplayInfo(MTDisplayInfo displayInfo) {
        this.displayInfo = displayInfo;
    }

    public void setResBeans(List<MTResourceBean> resBeans) {
        this.resBeans = resBeans;
    }

    public void setResinfos(List<MTResourceInfo> resinfos) {
        this.resinfos = resinfos;
    }

    public void setSettings(MTLayerSettings settings) {
        this.settings = settings;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
