/*
 * Holds the data for one doodle entry: a gift id, a path, a type code taken from the DOODLE_TYPE
 * constants, two animation strings and an optional list of integer points. Callers set fields
 * directly or through the accessors. clone produces a copy whose point list can be changed without
 * touching the source.
 */
package com.welsatix.cocos2dx.doodle;

import java.util.ArrayList;
import java.util.List;

public class MTDoodleBean {

    public String giftid;
    public String path;
    /**
     * Codes stored in type; a new bean starts as DOODLE_TYPE_NONE unless the four-argument
     * constructor supplies another code.
     */
    public static final int DOODLE_TYPE_NONE = 0;
    public static final int DOODLE_TYPE_PIC = 1;
    public static final int DOODLE_TYPE_ANIMAP = 2;
    public static final int DOODLE_TYPE_ANIM = 3;

    public int type = DOODLE_TYPE_NONE;
    public String animFile;
    public String animList;
    public List<Integer> pointArray;

    @Override
    public MTDoodleBean clone(){
        MTDoodleBean mtDoodleBean = new MTDoodleBean();
        mtDoodleBean.giftid = this.giftid;
        mtDoodleBean.path = this.path;
        mtDoodleBean.type = this.type;

        mtDoodleBean.animFile = this.animFile;
        mtDoodleBean.animList = this.animList;
        if (this.pointArray != null) {
            mtDoodleBean.pointArray = new ArrayList<>();
            for(int i=0; i<this.pointArray.size(); i++) {
                mtDoodleBean.pointArray.add(this.pointArray.get(i));
            }
        }
        return mtDoodleBean;
    }

    public MTDoodleBean(){

    }

    public MTDoodleBean(String giftid, String path){
        this.giftid = giftid;
        this.path = path;
    }

    public MTDoodleBean(String giftid, int type, String animFile, String animList){
        this.giftid = giftid;
        this.type = type;
        this.animFile = animFile;
        this.animList = animList;
    }

    public String getAnimFile() {
        return animFile;
    }

    public String getAnimList() {
        return animList;
    }

    public String getGiftid() {
        return giftid;
    }

    public String getPath() {
        return path;
    }

    public List<Integer> getPointArray() {
        return pointArray;
    }

    public int getType() {
        return type;
    }

    public void setAnimFile(String animFile) {
        this.animFile = animFile;
    }

    public void setAnimList(String animList) {
        this.animList = animList;
    }

    public void setGiftid(String giftid) {
        this.giftid = giftid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPointArray(List<Integer> pointArray) {
        this.pointArray = pointArray;
    }

    public void setType(int type) {
        this.type = type;
    }
}
