/*
 * Holds a scene's default configuration as a JSON-mapped object. It covers version, sensor flag,
 * duration, PBR profile, frame gap and a scene string, plus nested groups for position, color
 * fade, thumbnail sequence, base resource and story unit, and a list of scene items. The four
 * nested static classes are plain value holders with field initializers. The nested references on
 * this object stay null until set or parsed, while SceneItemSet starts as an empty list.
 * deserialInfo and serialInfo convert through MTJSONUtils and return null on failure.
 */
package com.welsatix.ogre.base;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.ogre.edit.EDSceneItemInfo;
import com.welsatix.ogre.edit.SEStoryUnitInfo;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class MTOgreDefaultInfo {
    private static final String TAG="MTOgreDefaultInfo";

    public static class MTPosition{
        public float x=0;	//位置的左上角坐标x
        public float y=0;	//位置的左上角坐标y
        public float width=1.0f;    //宽度
        public float height=1.0f;   //高度

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }
    }

    /**
     * All three timings default to 0 and are stored as given; nothing here checks them against
     * each other or against a range.
     */
    public static class MTColorFadeInfo{
        public float duration=0;	//特效时长
        public float fadeIn =0;		//自动淡入时长
        public float fadeOut=0;		//自动淡出时长

        public float getDuration() {
            return duration;
        }

        public float getFadeIn() {
            return fadeIn;
        }

        public float getFadeOut() {
            return fadeOut;
        }

        public void setDuration(float duration) {
            this.duration = duration;
        }

        public void setFadeIn(float fadeIn) {
            this.fadeIn = fadeIn;
        }

        public void setFadeOut(float fadeOut) {
            this.fadeOut = fadeOut;
        }
    }

    public static class MTThumbnailSeq{
        public String thumbnailPath="";   //缩略图序列帧图片的文件夹路径，默认为空
        public String thumbnailPrefix="";   //图片前缀，图片名为xxx001、xxx002……xxx图片前缀为xxx
        public int thumbnailStartIdx=0; //图片的起始序号，上例中为1

        public String getThumbnailPath() {
            return thumbnailPath;
        }

        public String getThumbnailPrefix() {
            return thumbnailPrefix;
        }

        public int getThumbnailStartIdx() {
            return thumbnailStartIdx;
        }

        public void setThumbnailPath(String thumbnailPath) {
            this.thumbnailPath = thumbnailPath;
        }

        public void setThumbnailPrefix(String thumbnailPrefix) {
            this.thumbnailPrefix = thumbnailPrefix;
        }

        public void setThumbnailStartIdx(int thumbnailStartIdx) {
            this.thumbnailStartIdx = thumbnailStartIdx;
        }
    }

    /**
     * The setter assigns ResPath without this because the parameter differs from the capitalized
     * field name only in case.
     */
    public static class MTBaseResInfo{
        public String ResPath="";   //素材路径

        public String getResPath() {
            return ResPath;
        }

        public void setResPath(String resPath) {
            ResPath = resPath;
        }
    }

    public String version="1.0";
    /**
     * Stored as an int rather than a boolean; setSensorQuaternion writes only 0 or 1, and
     * IsSensorQuaternion treats only 1 as true.
     */
    public int bSensorQuaternion=0;
    public float duration=0;
    public int PBRProfile=6;
    public float frameGap=0;
    public String mtscene;
    public MTPosition position;
    public MTColorFadeInfo colorFade;
    public MTThumbnailSeq thumbnail;
    public MTBaseResInfo BaseRes;
    public SEStoryUnitInfo StoryUnit;
    /**
     * Starts as an empty list, unlike the nested object fields above; setSceneItemSet can still
     * replace it with any list or with null.
     */
    public List<EDSceneItemInfo> SceneItemSet=new ArrayList<>();

    public MTOgreDefaultInfo(){
    }

    /**
     * Returns null when MTUtils.isValidString rejects the input or when parsing throws; the
     * exception is printed and logged, not rethrown. The local named deviceInfo holds an
     * MTOgreDefaultInfo.
     */
    public static MTOgreDefaultInfo deserialInfo(String info){
        if(!MTUtils.isValidString(info))
            return null;

        MTOgreDefaultInfo deviceInfo=null;
        try{
            deviceInfo= MTJSONUtils.fromJson(info, MTOgreDefaultInfo.class);
        }catch (Exception e){
            e.printStackTrace();
            LogDebug.e(TAG,"deserialGameInfo failed");
        }
        return deviceInfo;
    }


    /**
     * Returns null for a null argument and also when conversion throws, so a null result alone
     * does not show which case occurred.
     */
    public static String serialInfo(MTOgreDefaultInfo deviceInfo){
        String info=null;
        if(deviceInfo==null)
            return null;

        try{
            info = MTJSONUtils.toJson(deviceInfo);
        }catch (Exception e){
            e.printStackTrace();
            LogDebug.e(TAG,"serialGameInfo failed");
        }
        return info;
    }

    /**
     * Maps true to 1 and false to 0, the only two values this method ever stores.
     */
    public void setSensorQuaternion(boolean isSensor){
        if(isSensor)
            bSensorQuaternion=1;
        else
            bSensorQuaternion=0;
    }

    /**
     * True only for exactly 1; 0 and any other stored value, for example a 2 read from JSON, count
     * as false.
     */
    public boolean IsSensorQuaternion(){
        if(bSensorQuaternion==1)
            return true;
        else
            return false;
    }

    public MTBaseResInfo getBaseRes() {
        return BaseRes;
    }

    public MTColorFadeInfo getColorFade() {
        return colorFade;
    }

    public float getDuration() {
        return duration;
    }

    public float getFrameGap() {
        return frameGap;
    }

    public int getPBRProfile() {
        return PBRProfile;
    }

    public MTPosition getPosition() {
        return position;
    }

    public List<EDSceneItemInfo> getSceneItemSet() {
        return SceneItemSet;
    }

    public SEStoryUnitInfo getStoryUnit() {
        return StoryUnit;
    }

    public MTThumbnailSeq getThumbnail() {
        return thumbnail;
    }

    public String getVersion() {
        return version;
    }

    public void setBaseRes(MTBaseResInfo baseRes) {
        BaseRes = baseRes;
    }

    public void setColorFade(MTColorFadeInfo colorFade) {
        this.colorFade = colorFade;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setFrameGap(float frameGap) {
        this.frameGap = frameGap;
    }

    public void setPBRProfile(int PBRProfile) {
        this.PBRProfile = PBRProfile;
    }

    public void setPosition(MTPosition position) {
        this.position = position;
    }

    public void setSceneItemSet(List<EDSceneItemInfo> sceneItemSet) {
        SceneItemSet = sceneItemSet;
    }

    public void setStoryUnit(SEStoryUnitInfo storyUnit) {
        StoryUnit = storyUnit;
    }

    public void setThumbnail(MTThumbnailSeq thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
