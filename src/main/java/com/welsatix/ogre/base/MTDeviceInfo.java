/*
 * Describes the device's screen and timing parameters: pixel size, density and dpi, a display mode
 * chosen from the four MT_DISPLAY_* constants, and scale, time and interval factors. Fields start
 * at fixed defaults (1080 by 1920, density 2.65, 403.1 dpi, CLIP mode). These stay in place until
 * initWithContext reads the real screen, set copies another instance, or deserialInfo builds an
 * instance from JSON. serialInfo and deserialInfo wrap MTJSONUtils and signal failure with null.
 */
package com.welsatix.ogre.base;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTSize;
import com.welsatix.utils.MTUtils;
import com.welsatix.utils.MTWinUtils;

public class MTDeviceInfo {
    private static final String TAG = "MTDeviceInfo";

    public static final int MT_DISPLAY_CLIP=0;
    public static final int MT_DISPLAY_FIT=1;
    public static final int MT_DISPLAY_FULL=2;
    public static final int MT_DISPLAY_ORIGIN=3;

    public String version="1.0";
    public int width=1080;
    public int height=1920;
    public float density=2.65F;    //屏幕密度
    public float xdpi=403.1f;
    public float ydpi=403.1f;

    public int displayMode=MT_DISPLAY_CLIP;    //0----CLIP		1----FIT    2----FULL  3---ORIGIN
    public float scaleFactor=1.0f;
    public float timeFactor=1.0f;
    public float timeInterval= 0.033333335f;
    public MTDeviceInfo(){
    }

    /**
     * Returns null for input rejected by MTUtils.isValidString or when parsing throws; the
     * exception is printed and logged rather than passed on.
     */
    public static MTDeviceInfo deserialInfo(String info){
        if(!MTUtils.isValidString(info))
            return null;

        MTDeviceInfo deviceInfo=null;
        try{
            deviceInfo= MTJSONUtils.fromJson(info, MTDeviceInfo.class);
        }catch (Exception e){
            e.printStackTrace();
            MTLog.e(TAG,"deserialInfo failed");
        }
        return deviceInfo;
    }

    public static String serialInfo(MTDeviceInfo deviceInfo){
        String info=null;
        if(deviceInfo==null)
            return null;

        try{
            info = MTJSONUtils.toJson(deviceInfo);
        }catch (Exception e){
            e.printStackTrace();
            MTLog.e(TAG,"serialInfo failed");
        }
        return info;
    }

    /**
     * Fills width and height from MTWinUtils.getScreenResolution, then density and dpi from the
     * resources' DisplayMetrics, and returns 0; a null context returns -19 and changes nothing.
     * version, displayMode and the three factors are not touched here.
     */
    public int initWithContext(Context context)
    {
        if(context!=null){
            {
                // The context is cast to Activity, so a context of another type throws
                // ClassCastException before any field is written.
                Activity activity = (Activity)context;
                MTSize resolution = MTWinUtils.getScreenResolution(activity);
                width = resolution.getWidth();
                height =  resolution.getHeight();
            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // When no metrics are returned, width and height have already been updated but density
            // and dpi keep their previous values.
            if(dm!=null)
            {
                density=dm.density;
                xdpi=dm.xdpi;
                ydpi=dm.ydpi;
            }
        }else
            return -19;

        return 0;
    }

    /**
     * Copies all ten fields from o; a null argument is ignored and every field keeps its current
     * value.
     */
    public void set(MTDeviceInfo o)
    {
        if (o != null) {
            version = o.version;
            width = o.width;
            height = o.height;
            density = o.density;
            xdpi = o.xdpi;
            ydpi = o.ydpi;

            displayMode = o.displayMode;
            scaleFactor = o.scaleFactor;
            timeFactor = o.timeFactor;
            timeInterval = o.timeInterval;
        }
    }

    /**
     * Copy constructor built on set; passing null yields an instance that keeps the field
     * defaults.
     */
    public MTDeviceInfo(MTDeviceInfo o) {
        set(o);
    }

    public float getDensity() {
        return density;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public int getHeight() {
        return height;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getTimeFactor() {
        return timeFactor;
    }

    public float getTimeInterval() {
        return timeInterval;
    }

    public String getVersion() {
        return version;
    }

    public int getWidth() {
        return width;
    }

    public float getXdpi() {
        return xdpi;
    }

    public float getYdpi() {
        return ydpi;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setTimeFactor(float timeFactor) {
        this.timeFactor = timeFactor;
    }

    public void setTimeInterval(float timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setXdpi(float xdpi) {
        this.xdpi = xdpi;
    }

    public void setYdpi(float ydpi) {
        this.ydpi = ydpi;
    }
}
