/*
 * Runs a native human-action detector on camera frames and turns detected body key points into
 * coordinates divided by the frame width and height. createInstance, and optionally addSubModel,
 * load models before any detection. detectHumanAction keeps the raw result in lastAction and a
 * per-body copy in bodyTrackInfo, each handed out once by takeHumanAction or consumeBodyTrackInfo.
 * detectBodyPoints instead copies a body's key points into keyPoints, derives 20 bone points
 * through updateBodyBones and stores them in boneInfo, which getSerializedData returns as JSON.
 * lastAction, bodyTrackInfo and boneInfo are written inside synchronized methods that share the
 * object's lock.
 */
package com.sensetime;

import android.content.Context;
import android.graphics.PointF;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.base.MTWeakRef;
import com.welsatix.cocos2dx.base.MTBodyTrackInfo;
import com.welsatix.cocos2dx.base.MTBone2DInfo;
import com.welsatix.utils.MTLog;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.model.STHumanAction;
import com.sensetime.stmobile.model.STMobileBodyInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

public class STHumanActionDetector {
    public final static String TAG = "STHumanActionDetector";

    public final static String FACE_VIDEO_MODEL = "M_SenseME_Face_Video_5.0.0.model";
    public final static String FACE_PICTURE_MODEL = "M_SenseME_Face_Picture_5.0.0.model";

    public final static String HAND_MODEL = "M_SenseME_Hand_5.0.0.model";
    public final static String IRIS_MODEL = "M_SenseME_Iris_1.7.0.model";
    public final static String FACE_EXTRA_MODEL = "M_SenseME_Face_Extra_5.1.0.model";
    public final static String SEGMENT_MODEL = "M_SenseME_Segment_1.5.0.model";
    public final static String BODY_FOUR_MODEL = "M_SenseME_Body_Four_1.0.0.model";//body four points
    public final static String BODY_FOURTEEN_MODEL = "M_SenseME_Body_fourteen1.1.0.model";//body fourteen points
    public final static String ATTRIBUTE_MODEL = "M_SenseME_Attribute_1.0.1.model";

    public MTWeakRef<Context> contextRef;
    /**
     * Passed as the config argument to createInstanceWithSubModels.
     */
    public int detectConfig = 135184;

    /**
     * 128 * 1024 * 1024 = 134,217,728, passed unchanged to every humanActionDetect call.
     */
    public long memoryLimit = 128 * 1024 * 1024;
    /**
     * Names of sub models the native side accepted; the value stored is always true.
     */
    public HashMap<String, Boolean> loadedSubModels = new HashMap<>();
    public STMobileHumanActionNative nativeDetector = new STMobileHumanActionNative();

    public STHumanActionDetector(Context context) {
        this.contextRef = new MTWeakRef<>(context);
    }

    public synchronized int addSubModel(String subModel) {
        // Only a 0 result is recorded, so a failed load leaves the map unchanged; loading the same
        // name again just rewrites the entry.
        int ret = nativeDetector.addSubModel(subModel);
        if(0 == ret) {
            loadedSubModels.put(subModel, true);
        }
        return ret;
    }

    public static final boolean DEBUG_ENABLED = false;
    public FileWriter fileWriter;
    public File logFile;

    public int createInstance(String[] models) {
        // 通过指定模型文件数组创建STMobileHumanActionNative实例

        int subModelCount = models.length;

        // The count passed is models.length; a non-zero result is returned as is and nothing is
        // recorded.
        int ret = nativeDetector.createInstanceWithSubModels(models,subModelCount,detectConfig);
        if(0 != ret) {
            return ret;
        }

        for(int i = 0;i < models.length; i ++){
            // Names failing isValidString are still handed to the native call but are not
            // recorded.
            if(MTUtils.isValidString(models[i]) ){
                loadedSubModels.put(models[i],true);
            }
        }

        /** 设置检测最大人数, only after parameter 8 was set */
        if (nativeDetector.setParam(8, 1.0f) == 0 && nativeDetector.setParam(9, 3.0f) != 0) {
            // Reached only when setParam(8) succeeded and setParam(9) failed; a failing
            // setParam(8) skips 9 without a log, and in every case createInstance returns 0 once
            // the instance exists.
            MTLog.e(TAG, "ST_HUMAN_ACTION_PARAM_BODY_LIMIT failed");
        }

        return 0;
    }

    /**
     * Linear interpolation: returns the x on the line through (y1,x1) and (y2,x2) at height y,
     * e.g. y=5, y1=0, y2=10, x1=2, x2=4 gives 5*2/10+2 = 3.
     */
    public final float interpolate(float y, float y1, float y2, float x1, float x2) {
        return (y - y1) * (x2 - x1) / (y2 - y1) + x1;
    }

    /**
     * Allocated on the first detected body in detectBodyPoints, 14 key points and 20 bone points;
     * until then computeBonePoints, mapKeyPointsToBones and fillBoneData would throw
     * NullPointerException.
     */
    public PointF[] keyPoints = null;
    public PointF[] bonePoints = null;
    /**
     * Reused scratch points, overwritten on each computeBonePoints call.
     */
    public PointF upperMidPoint = new PointF();
    public PointF lowerMidPoint = new PointF();

    public final void computeBonePoints() {
        // Midpoint of key points 2 and 3, and below it of 8 and 9, gives the two ends of the line
        // bones 0 and 1 are placed on.
        upperMidPoint.x = (keyPoints[2].x + keyPoints[3].x) / 2.0f;
        upperMidPoint.y = (keyPoints[2].y + keyPoints[3].y) / 2.0f;

        lowerMidPoint.x = (keyPoints[8].x + keyPoints[9].x) / 2.0f;
        lowerMidPoint.y = (keyPoints[8].y + keyPoints[9].y) / 2.0f;

        // Heights are measured from the smaller y, so the result does not depend on which midpoint
        // is higher. Example: upper y 0.2, lower y 0.65 gives yDelta 0.45, bone 1 at y 0.45 (5/9
        // down) and bone 0 at y 0.6 (8/9 down).
        float minY = Math.min(upperMidPoint.y, lowerMidPoint.y);
        float yDelta = Math.max(upperMidPoint.y, lowerMidPoint.y) - minY;
        float y1 = minY + 5.0f * yDelta / 9.0f;
        // x follows the line through both midpoints at that height, so if both midpoints share x
        // 0.5 the bone gets x 0.5.
        bonePoints[1].x = interpolate(y1, upperMidPoint.y, lowerMidPoint.y, upperMidPoint.x, lowerMidPoint.x);
        bonePoints[1].y = y1;
        float y0 = minY + 8.0f * yDelta / 9.0f;
        bonePoints[0].x = interpolate(y0, upperMidPoint.y, lowerMidPoint.y, upperMidPoint.x, lowerMidPoint.x);
        bonePoints[0].y = y0;
    }

    public final void mapKeyPointsToBones() {
        int keyIndex = 0;
        // Fills bones 2 to 19 from key points 0 to 13 by a fixed table; bones 6/7, 10/11, 14/15
        // and 18/19 each share one key point, and bones 0 and 1 come from computeBonePoints
        // instead.
        for (int i = 2; i <= 19; i++) {
            switch (i) {
                case 2:
                    keyIndex = 1;
                    break;
                case 3:
                    keyIndex = 0;
                    break;
                case 4:
                    keyIndex = 2;
                    break;
                case 5:
                    keyIndex = 4;
                    break;
                case 6:
                case 7:
                    keyIndex = 6;
                    break;
                case 8:
                    keyIndex = 3;
                    break;
                case 9:
                    keyIndex = 5;
                    break;
                case 10:
                case 11:
                    keyIndex = 7;
                    break;
                case 12:
                    keyIndex = 8;
                    break;
                case 13:
                    keyIndex = 10;
                    break;
                case 14:
                case 15:
                    keyIndex = 12;
                    break;
                case 16:
                    keyIndex = 9;
                    break;
                case 17:
                    keyIndex = 11;
                    break;
                case 18:
                case 19:
                    keyIndex = 13;
                    break;
            }
            // Coordinates are copied, so later changes to keyPoints do not move bonePoints.
            bonePoints[i].x = keyPoints[keyIndex].x;
            bonePoints[i].y = keyPoints[keyIndex].y;
        }
    }

    public int detectBodyPoints(byte[] data, int imageFormat, int cameraOrientation, int imageWidth, int imageHeight, boolean ismirror) {
        // Returns -1 only for empty data; every other outcome, including no body found or no
        // native detector, returns 0.
        if (data.length <= 0) return -1;
        MTLog.i(TAG, "humanActionDetect entry");
        long start = System.currentTimeMillis();

        if (nativeDetector != null) {
            STHumanAction detectResult;

            //rotate image for detection: 0, 90, 180 degrees map to 0, 1, 2, anything else to 3
            int rotate;
            // The native call takes a rotation code: 0, 90 and 180 degrees give 0, 1 and 2, and
            // every other angle, 270 included, gives 3.
            switch (cameraOrientation) {
                case 0:
                    rotate = 0;
                    break;
                case 90:
                    rotate = 1;
                    break;
                case 180:
                    rotate = 2;
                    break;
                default:
                    rotate = 3;
                    break;
            }
            // The result may be null, in which case no points are updated.
            detectResult = nativeDetector.humanActionDetect(data, imageFormat, memoryLimit, rotate, imageWidth, imageHeight);

            boolean needTransform = false;
            if (detectResult != null) {
                //rotate image result
                int tmpWidth = imageWidth;
                int tmpHeight = imageHeight;
                // Results at 90 or 270 degrees are rotated back, and mirrored after the rotation
                // when ismirror is set; at 0 or 180 the result is left as detected even when
                // ismirror is true.
                if (ismirror && 90 == cameraOrientation) {
                    STHumanAction rotateAction = nativeDetector.humanActionRotate(imageWidth, imageHeight,
                            1, true, detectResult);
                    detectResult = nativeDetector.humanActionMirror(imageHeight, rotateAction);
                    needTransform = true;
                } else if (ismirror && 270 == cameraOrientation) {
                    STHumanAction rotateAction = nativeDetector.humanActionRotate(imageWidth, imageHeight,
                            3, true, detectResult);
                    detectResult = nativeDetector.humanActionMirror(imageHeight, rotateAction);
                    needTransform = true;
                } else if (!ismirror && 270 == cameraOrientation) {
                    detectResult = nativeDetector.humanActionRotate(imageWidth, imageHeight,
                            3, true, detectResult);
                    needTransform = true;
                } else if (!ismirror && 90 == cameraOrientation) {
                    detectResult = nativeDetector.humanActionRotate(imageWidth, imageHeight,
                            1, true, detectResult);
                    needTransform = true;
                }
                // Rotated results are divided by the swapped size: a 640x480 frame at 90 degrees
                // has x divided by 480 and y by 640.
                if (needTransform) {
                    tmpWidth = imageHeight;
                    tmpHeight = imageWidth;
                }

                if (null != detectResult && detectResult.bodys.length > 0) {
                    if (null == this.keyPoints) {
                        this.keyPoints = new PointF[14];
                        for (int i = 0; i < 14; i++) {
                            this.keyPoints[i] = new PointF();
                        }
                    }
                    if (this.bonePoints == null) {
                        this.bonePoints = new PointF[20];
                        for (int i = 0; i < 20; i++) {
                            this.bonePoints[i] = new PointF();
                        }
                    }

                    // Each body overwrites keyPoints and rebuilds the bones, so after the loop
                    // boneInfo holds only the last body.
                    for (int i = 0; i < detectResult.bodys.length; i++) {
                        STMobileBodyInfo tmpBody = detectResult.bodys[i];
                        for (int j = 0; j < tmpBody.keyPoints.length; j++) {
                            keyPoints[j].x = tmpBody.keyPoints[j].getX() / tmpWidth;
                            keyPoints[j].y = tmpBody.keyPoints[j].getY() / tmpHeight;
                        }
                        // fillBoneData, reached through this call, is the only step here that
                        // takes the object lock.
                        this.updateBodyBones();
                    }   //end for bodys
                }
            }

            MTLog.i(TAG, "humanActionDetect end, time:" + (System.currentTimeMillis() - start));
        }

        return 0;
    }

    public void destroy() {
        if (nativeDetector != null) {
            // Native calls cover teardown here and state reset in reset below; the Java-side
            // fields keep their values.
            nativeDetector.destroyInstance();
        }
    }

    public void reset() {
        if (nativeDetector != null) {
            nativeDetector.reset();
        }
    }


    /**
     * Most recent detection result, reassigned on every detectHumanAction call, null included, and
     * cleared by takeHumanAction.
     */
    public STHumanAction lastAction = null;

    /**
     * Synchronized with takeHumanAction and consumeBodyTrackInfo, so a reader never sees
     * lastAction or bodyTrackInfo while a call is replacing them.
     */
    public synchronized STHumanAction detectHumanAction(byte[] data, int imageFormat, int cameraOrientation, int imageWidth, int imageHeight, boolean ismirror) {
        if (data.length <= 0) return null;
        MTLog.i(TAG, "humanActionDetect entry");
        long start = System.currentTimeMillis();

        if (nativeDetector != null) {
            //rotate image for detection: 0, 90, 180 degrees map to 0, 1, 2, anything else to 3
            int rotate;
            switch (cameraOrientation) {
                case 0:
                    rotate = 0;
                    break;
                case 90:
                    rotate = 1;
                    break;
                case 180:
                    rotate = 2;
                    break;
                default:
                    rotate = 3;
                    break;
            }
            lastAction = nativeDetector.humanActionDetect(data, imageFormat, memoryLimit, rotate,imageWidth,imageHeight);

            boolean needTransform = false;
            if (lastAction != null) {
                //rotate image result
                int tmpWidth = imageWidth;
                int tmpHeight = imageHeight;
                if (ismirror && 90 == cameraOrientation) {
                    STHumanAction rotateAction = nativeDetector.humanActionRotate(imageWidth, imageHeight,
                            1, true, lastAction);
                    lastAction = nativeDetector.humanActionMirror(imageHeight, rotateAction);
                    needTransform = true;
                } else if (ismirror && 270 == cameraOrientation) {
                    STHumanAction rotateAction = nativeDetector.humanActionRotate(imageWidth, imageHeight,
                            3, true, lastAction);
                    lastAction = nativeDetector.humanActionMirror(imageHeight, rotateAction);
                    needTransform = true;
                } else if (!ismirror && 270 == cameraOrientation) {
                    lastAction = nativeDetector.humanActionRotate(imageWidth, imageHeight,
                            3, true, lastAction);
                    needTransform = true;
                } else if (!ismirror && 90 == cameraOrientation) {
                    lastAction = nativeDetector.humanActionRotate(imageWidth, imageHeight,
                            1, true, lastAction);
                    needTransform = true;
                }
                if (needTransform) {
                    tmpWidth = imageHeight;
                    tmpHeight = imageWidth;
                }

                if (null != lastAction && lastAction.bodys.length > 0) {
                    // Replaced only when bodies were found; otherwise an earlier unconsumed value
                    // is kept.
                    bodyTrackInfo = new MTBodyTrackInfo();
                    for (int i = 0; i < lastAction.bodys.length; i++) {
                        MTBodyTrackInfo.MTBodyTrackBean bean = new MTBodyTrackInfo.MTBodyTrackBean();
                        STMobileBodyInfo tmpBody = lastAction.bodys[i];
                        bean.id = tmpBody.id;
                        bean.keyPointsCount = tmpBody.keyPointsCount;
                        for (int j = 0; j < tmpBody.keyPoints.length; j++) {
                            // Flattened as x,y pairs, so the list holds twice as many values as
                            // the body has key points.
                            bean.keyPoints.add(tmpBody.keyPoints[j].getX()/tmpWidth);
                            bean.keyPoints.add(tmpBody.keyPoints[j].getY()/tmpHeight);
                        }

                        for (int j = 0; j < tmpBody.keyPointsScore.length; j++) {
                            bean.keyPointsScore.add(tmpBody.keyPointsScore[j]);
                        }

                        bodyTrackInfo.bodyBeans.add(bean);
                    }


                }
            }
        }

        MTLog.i(TAG, "humanActionDetect end, time:" + (System.currentTimeMillis() - start));

        return lastAction;
    }

    public MTBodyTrackInfo bodyTrackInfo = null;

    public synchronized  MTBodyTrackInfo consumeBodyTrackInfo(){
        // Take-and-clear: each result is handed out once, and a second call returns null until a
        // detection with bodies runs again.
        MTBodyTrackInfo tmp = bodyTrackInfo;
        bodyTrackInfo = null;
        return tmp;
    }

    public synchronized STHumanAction takeHumanAction(){
        // Same take-and-clear rule for the raw result.
        STHumanAction tmp = lastAction;
        lastAction = null;
        return tmp;
    }



    /**
     * Holds one bone entry for the body last passed through updateBodyBones.
     */
    public MTBone2DInfo boneInfo = new MTBone2DInfo();
    public boolean ready = false;

    public final synchronized void fillBoneData(){
        // Rebuilt from scratch: 40 floats in the order x0, y0, x1, y1 up to x19, y19.
        boneInfo.bean.clear();
        MTBone2DInfo.MTBonePoint bonePoint = new MTBone2DInfo.MTBonePoint();
        for(int i = 0; i < 20; i ++){
            bonePoint.m_bone_joint.add(bonePoints[i].x);
            bonePoint.m_bone_joint.add(bonePoints[i].y);
        }
        boneInfo.bean.add(bonePoint);
        // Once set, nothing in this class sets it back to false.
        ready = true;
    }

    public synchronized String getSerializedData() {
        String serialData = null;
        // Returns null until fillBoneData has run at least once.
        if(!ready) {
            LogDebug.i(TAG, "return null, not ready");
            return serialData;
        }
        serialData = MTJSONUtils.toJson(boneInfo);
        LogDebug.i(TAG, "serialData " + serialData);
        return serialData;
    }

    public final int updateBodyBones(){
        // fillBoneData must come last because it reads the bone points the two steps before it
        // write; the method always returns 0.
        this.computeBonePoints();
        this.mapKeyPointsToBones();
        this.fillBoneData();
        return 0;
    }

}
