/*
 * Groups a list of layer resource entries with a version, a time range, a display ratio and a
 * draft file, and converts the whole group to and from JSON through MTJSONUtils. add merges
 * another holder into this one, and set empties the list before merging. clone makes a deep copy.
 */
package com.welsatix.cocos2dx.base;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 魔法道具层资源信息
 */
public class MTLayerResHolder {
    private static final String TAG = "MTMagicPropBean";
    public String version = "1.1";
    public long startTime = 0;
    public long endTime = 0;
    public float displayRatio = 1.0f;
    public String draftfile = "";  //草稿json
    public List<MTLayerResourceInfo> resbeans = new ArrayList<MTLayerResourceInfo>();

    /**
     * Returns null for an invalid string and also when parsing throws; the failure is only logged.
     */
    public static MTLayerResHolder deserialInfo(String validjson){ //json反序列化
        if(!MTUtils.isValidString(validjson)) return null;
        MTLayerResHolder beanList = null;
        try {
            beanList = MTJSONUtils.fromJson(validjson, MTLayerResHolder.class);
        } catch (Exception e) {
            e.printStackTrace();
            MTLog.e(TAG, "deserialInfo failed");
        }
        return beanList;
    }


    /**
     * Returns null for a null holder or when conversion throws.
     */
    public static String serialInfo(MTLayerResHolder beanlist){ //json序列化
        if(beanlist==null) return null;
        String resStr = null;
        try {
            resStr = MTJSONUtils.toJson(beanlist);
        } catch (Exception e) {
            e.printStackTrace();
            MTLog.e(TAG, "serialInfo failed");
        }
        return resStr;
    }

    /**
     * Overwrites every scalar field with the other holder's values and appends its entries after
     * the current ones; the entries are shared, not copied. info must not be null.
     */
    public int add(MTLayerResHolder info) {
        version = info.version;
        startTime = info.startTime;
        endTime = info.endTime;
        displayRatio = info.displayRatio;
        draftfile = info.draftfile;
        for(int i=0 ; i< info.resbeans.size(); i++){
            resbeans.add(info.resbeans.get(i));
        }
        return 0;
    }

    /**
     * Clears this list first, so afterwards it holds only the entries of info.
     */
    public int set(MTLayerResHolder info) {
        resbeans.clear();
        return add(info);
    }

    @Override
    public MTLayerResHolder clone() {
        MTLayerResHolder newinfo = new MTLayerResHolder();
        newinfo.version = version;
        newinfo.startTime = startTime;
        newinfo.endTime = endTime;
        newinfo.displayRatio = displayRatio;
        newinfo.draftfile = draftfile;

        for(MTLayerResourceInfo item : resbeans){
            newinfo.resbeans.add(item.clone());
        }
        return newinfo;
    }

    public String getDraftfile() {
        return draftfile;
    }

    public List<MTLayerResourceInfo> getResbeans() {
        return resbeans;
    }

    public String getVersion() {
        return version;
    }

    public void setDraftfile(String draftfile) {
        this.draftfile = draftfile;
    }

    /**
     * Replaces the list reference, so later add calls append to the list passed in.
     */
    public void setResbeans(List<MTLayerResourceInfo> resbeans) {
        this.resbeans = resbeans;
    }

    public void setVersion(String version) {
        this.version = version;
    }


}
