/*
 * Describes the resources of one layer: a list of ResinfosBean entries plus the touch ids bound to
 * the layer. Each entry holds an image path, or an animation file and list, with a type and begin
 * and end times. The class converts to and from JSON through MTJSONUtils.
 * MTMagicPropsGameLayer.addResInfo sends the serialised form to native code, and MTLayerResHolder
 * keeps lists of these objects.
 */
package com.welsatix.cocos2dx.base;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;

import java.util.ArrayList;
import java.util.List;

public class MTLayerResourceInfo {
    private static final String TAG = "MTLayerResourceInfo";

    /**
     * Values for ResinfosBean.type; a bean built without a type keeps 0, MT_RES_TYPE_NONE.
     */
    public static final int MT_RES_TYPE_NONE = 0;
    public static final int MT_RES_TYPE_PIC = 1;
    public static final int MT_RES_TYPE_ANIMAP = 2;
    public static final int MT_RES_TYPE_ANIM = 3;

    /**
     * One resource entry; unset strings stay null and unset times stay 0.
     */
    public static class ResinfosBean {
        public String id;
        public String path; //替换后的资源
        public int type;
        public String animfile;
        public String animlist;
        public long begintime;
        public long endtime;

        public ResinfosBean(){

        }

        /**
         * Sets only id and path; for example, new ResinfosBean("a", "p") has type 0, null animfile
         * and animlist, and both times at 0.
         */
        public ResinfosBean(String id, String path) {
            this.id = id;
            this.path = path;
        }

        @Override
        public ResinfosBean clone() {
            ResinfosBean newinfo = new ResinfosBean();
            newinfo.id = id;
            newinfo.path = path;

            newinfo.type = type;
            newinfo.animfile = animfile;
            newinfo.animlist = animlist;
            newinfo.begintime = begintime;
            newinfo.endtime = endtime;

            return newinfo;
        }

        /**
         * Sets the animation fields but leaves path null and both times at 0.
         */
        public ResinfosBean(String id, int type, String animfile, String animlist) {
            this.id = id;
            this.type = type;
            this.animfile = animfile;
            this.animlist = animlist;
        }

        public String getAnimfile() {
            return animfile;
        }

        public String getAnimlist() {
            return animlist;
        }

        public long getBegintime() {
            return begintime;
        }

        public long getEndtime() {
            return endtime;
        }

        public String getId() {
            return id;
        }

        public String getPath() {
            return path;
        }

        public int getType() {
            return type;
        }

        public void setAnimfile(String animfile) {
            this.animfile = animfile;
        }

        public void setAnimlist(String animlist) {
            this.animlist = animlist;
        }

        public void setBegintime(long begintime) {
            this.begintime = begintime;
        }

        public void setEndtime(long endtime) {
            this.endtime = endtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public List<ResinfosBean> resinfos = new ArrayList<ResinfosBean>();
    public List<Integer> touchinfos = new ArrayList<Integer>(); //一个图层可以绑定多个触摸id

    public List<ResinfosBean> getResinfos() {
        return resinfos;
    }

    public void setResinfos(List<ResinfosBean> resinfos) {
        this.resinfos = resinfos;
    }

    /**
     * Returns null for an invalid string or a parse failure, which is only logged, so callers have
     * to check for null.
     */
    public static MTLayerResourceInfo deserialInfo(String validjson){ //json反序列化
        if(!MTUtils.isValidString(validjson)) return null;
        MTLayerResourceInfo beanList = null;
        try {
            beanList = MTJSONUtils.fromJson(validjson, MTLayerResourceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            MTLog.e(TAG, "deserialInfo failed");
        }
        return beanList;
    }


    /**
     * Returns null for null input or a conversion failure; addResInfo passes this result straight
     * to the native call.
     */
    public static String serialInfo(MTLayerResourceInfo beanlist){ //json序列化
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

    public MTLayerResourceInfo() {

    }

    /**
     * Deep-copies resinfos through ResinfosBean.clone; the Integer touch ids are immutable, so
     * copying their references is enough.
     */
    @Override
    public MTLayerResourceInfo clone() {
        MTLayerResourceInfo newinfo = new MTLayerResourceInfo();

        for(ResinfosBean item : resinfos){
            newinfo.resinfos.add(item.clone());
        }
        for(Integer item : touchinfos){
            newinfo.touchinfos.add(item);
        }
        return newinfo;
    }

    /**
     * Each convenience constructor wraps a single ResinfosBean, and touchinfos starts empty.
     */
    public MTLayerResourceInfo(String id, String path) {
        ResinfosBean pRes = new ResinfosBean(id, path);
        resinfos.add(pRes);
    }

    public MTLayerResourceInfo(String id, int type, String animfile, String animlist) {
        ResinfosBean pRes = new ResinfosBean(id, type, animfile, animlist);
        resinfos.add(pRes);
    }
}
