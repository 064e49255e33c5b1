/*
 * Runs face tracking on camera YUV frames on a dedicated worker thread and keeps the most recent
 * result for callers on other threads. init3 starts the thread and, waiting for it, builds the
 * detector there; onBufferAvailable then queues detectFaces for each frame, which copies the
 * frame, tracks it and stores the outcome under listLock. Readers call getFaceInfoString or
 * getFaceDataBytes, both of which use findFaceInfo to pick an entry by timestamp. destroy releases
 * the detector on the same worker thread, stops it and empties the result list. mThreadLock guards
 * the thread reference, and listLock guards faceInfos.
 */
package com.zalnenix;

import android.content.Context;
import android.hardware.Camera;

import com.welsatix.fu.FUFaceData;
import com.welsatix.fu.FUFaceDetector;
import com.welsatix.fu.FUFaceInfo;
import com.nativecore.utils.LogDebug;
import com.utils.thread.BaseThreadEx;

import java.util.ArrayList;
import java.util.List;

import net.melraro.proto.ExpressionProto;
import net.melraro.proto.VectorProto;

public class FUFaceDetector2 implements MPUtils.OnBufferAvailableListener {
    public static final String TAG = "mediapipe.FUFaceDetector2";
    public static final int EVENT_CLEAR = 0;
    public static final int EVENT_SYNC_INIT = 1;
    public static final int EVENT_SYNC_RELEASE = EVENT_SYNC_INIT;

    /**
     * Built and released only by tasks run on mBaseThread; it is null before init, after a failed
     * init and after release.
     */
    public FUFaceDetector mFUDetector;
    // thread for init()/release()/onDetectedBuffer()
    public BaseThreadEx mBaseThread;
    public final Object mThreadLock = new Object();

    /**
     * One tracking outcome for a frame; valid is false when the frame was tracked but no face was
     * found, so the entry still records that the timestamp was processed.
     */
    public static class FaceInfo {
        public long timestamp = 0;
        public boolean valid = false;
        public FUFaceInfo info = new FUFaceInfo();

        private FaceInfo() {
        }
    }

    /**
     * Ordered oldest first; detectFaces caps it at one entry, so in practice it holds only the
     * latest frame's result.
     */
    public final ArrayList<FaceInfo> faceInfos = new ArrayList<>();
    public final Object listLock = new Object();

    public int imageWidth;
    public int imageHeight;
    /**
     * Private copy of the latest frame, sized in initDetector as width*height*3/2 bytes for 4:2:0
     * YUV (640x480 gives 460800).
     */
    public byte[] yuvBuffer;
    // from the buffer;
    public boolean frontCamera;
    public int rotation;
    public long timestamp;

    private void initDetector(int width, int height, boolean frontCamera, Context context, String appKey, byte[] modelData) {
        imageWidth = width;
        imageHeight = height;
        // Allocated before the detector is created, so the buffer exists even if init fails;
        // releaseDetector clears it.
        yuvBuffer = new byte[width * height * 3 / 2];

        this.frontCamera = frontCamera;
        mFUDetector = new FUFaceDetector();
        int ret = mFUDetector.init(context, width, height, true, frontCamera, appKey, modelData);
        // A failed init leaves mFUDetector null, which init3 checks after the synchronous call
        // returns to report -1.
        if (ret != 0) {
            LogDebug.e(TAG, "init() error! (ret != MTUtils.ResOK)");
            mFUDetector = null;
        }
    }

    /**
     * @param buffer a ImageBuffer with yuv420p data
     * @return >=0 ok, <0 failed
     */
    private int copyFrame(MPUtils.ImageBuffer buffer) {
        if (buffer == null) {
            LogDebug.e(TAG, "onBufferAvailable.AsyncQueueClearEvent.getDetectingBuffer() error! (buffer == null)");
            return -1;
        }

        // Frames must match the size and camera facing given to init, because yuvBuffer and the
        // detector were set up for exactly those.
        boolean front = buffer.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (buffer.width != imageWidth || buffer.height != imageHeight || front != this.frontCamera) {
            LogDebug.e(TAG, "onBufferAvailable.AsyncQueueClearEvent.getDetectingBuffer() error! (buffer.imageWidth != mImageWidth || buffer.imageHeight != mImageHeight || (buffer.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) != mFrontCamera)");
            return -1;
        }

        timestamp = buffer.timestamp;
        // Snaps the display rotation to the nearest multiple of 90 and adds 90: 100 gives 180, 0
        // gives 90, and 270 gives 0.
        rotation = (((buffer.displayRotation + 45) / 90) * 90 + 90) % 360;
        // Copies only yuvBuffer.length bytes, so the source is expected to hold at least a full
        // frame of that size.
        System.arraycopy(buffer.data, 0, yuvBuffer, 0, yuvBuffer.length);
        return 0;
    }

    private void detectFaces(MPUtils.DetectingBufferInterface bufferInterface) {
        LogDebug.i(TAG, "(onBufferAvailable.AsyncQueueClearEvent() in.");
        // copyFrame runs inside process, so the frame is copied while the interface gives access
        // to it; tracking then works on the private copy.
        int ret = bufferInterface.process((buffer) -> copyFrame(buffer));
        if (ret < 0) {
            LogDebug.i(TAG, "(onBufferAvailable.AsyncQueueClearEvent() return.");
            return;
        }

        int trackRet = mFUDetector.trackFace(yuvBuffer, imageWidth, imageHeight, rotation, frontCamera);

        synchronized(listLock) {
            FaceInfo faceInfo;
            final int faceInfosMax = 1;
            // With a maximum of one, the first frame creates the entry, and every later frame
            // removes that entry, resets it and reuses it.
            if (faceInfos.size() < faceInfosMax) {
                faceInfo = new FaceInfo();
            } else {
                faceInfo = faceInfos.remove(0);
                faceInfo.info.reset();
            }
            faceInfo.timestamp = timestamp;
            if (trackRet > 0) {
                faceInfo.valid = true;
                // Face data is read only when trackFace reports a positive count; otherwise the
                // previous contents stay cleared by reset.
                mFUDetector.getFaceInfo(faceInfo.info);
            } else {
                faceInfo.valid = false;
            }
            faceInfos.add(faceInfo);
        }

        LogDebug.i(TAG, "(onBufferAvailable.AsyncQueueClearEvent() out.");
    }

    private void releaseDetector() {
        if (mFUDetector != null) {
            mFUDetector.release();
            mFUDetector = null;
        }
        // Zeroing the size makes copyFrame reject any late frame, since no real buffer has zero
        // width and height.
        imageHeight = imageWidth = 0;
        yuvBuffer = null;
    }

    public byte[] getFaceDataBytes(long timestamp, boolean always) {
        FUFaceInfo faceInfo;
        synchronized (listLock) {
            // Holds listLock across both the lookup and the serialisation, so detectFaces cannot
            // reset the same FUFaceInfo while it is being read.
            faceInfo = findFaceInfo(timestamp, always);
            if (faceInfo == null) {
                return null;
            }

            List<FUFaceData> list = faceInfo.getFace_datas();
            if (list.isEmpty()) {
                return null;
            }
            FUFaceData datas = list.get(0);
            List<Float> express = datas.getExpress();
            List<Float> eyeLRotation = datas.getEyeL_rotation();

            final ExpressionProto.expression.Builder builder = ExpressionProto.expression.newBuilder();
            if (!express.isEmpty()) {
                for (float f : express) {
                    builder.addExpressions(f);
                }
            }
            // When the eye rotation list is not empty, it is read as four components, x, y, z and
            // w.
            if (!eyeLRotation.isEmpty()) {
                final VectorProto.Vector.Builder vector = VectorProto.Vector.newBuilder();
                vector.setX(eyeLRotation.get(0));
                vector.setY(eyeLRotation.get(1));
                vector.setZ(eyeLRotation.get(2));
                vector.setW(eyeLRotation.get(3));
                builder.setEyeRotate(vector);
            }

            final ExpressionProto.expression expression = builder.build();
            return expression.toByteArray();
        }
    }

    public final FUFaceInfo findFaceInfo(long timestamp, boolean always) {
        if (faceInfos.isEmpty()) {
            return null;
        }

        FaceInfo faceInfo = null;
        // Finds the first entry whose timestamp is at or after the requested one. Example with one
        // entry at 100: a request for 100 returns it; a request for 50 with always set returns
        // null; a request for 150 without always falls back to the last entry.
        if (timestamp >= 0) {
            int i;
            for (i = 0; i < faceInfos.size(); ++i) {
                if (timestamp <= faceInfos.get(i).timestamp) {
                    break;
                }
            }
            if (i >= faceInfos.size()) {
                if (always) {
                    return null;
                } else {
                    i = faceInfos.size() - 1;
                }
            } else if (always && faceInfos.get(i).timestamp != timestamp) {
                return null;
            }
            faceInfo = faceInfos.get(i);
        } else {
            faceInfo = faceInfos.get(faceInfos.size() - 1);
        }

        // An entry for a frame where no face was found gives null, the same result as no entry at
        // all.
        if (faceInfo.valid) {
            return faceInfo.info;
        } else {
            return null;
        }
    }

    /**
     * @param timestamp <0: get latest FUFaceInfo
     *                  >=0: get FUFaceInfo with specific timestamp
     * @param always    true: only a FUFaceInfo with exactly the given timestamp is returned
     * @return serialized FUFaceInfo, or an empty string if none was found
     */
    public String getFaceInfoString(long timestamp, boolean always) {
        FUFaceInfo faceInfo;
        synchronized (listLock) {
            faceInfo = findFaceInfo(timestamp, always);
            if (faceInfo != null) {
                return FUFaceInfo.serialInfo(faceInfo);
            } else {
                return "";
            }
        }
    }

    /**
     * @return 0 ok, <0 init failed, 1 warning: has inited.
     */
    public int init3(Context context, int width, int height, boolean frontCamera, String appKey, byte[] modelData) {
        // init FUDetector in synchronized thread
        synchronized (mThreadLock) {
            if (mBaseThread != null) {
                LogDebug.w(TAG, "init() warning! has inited.");
                return 1;
            }

            // The thread is created and started before the init task is queued, and SyncQueueEvent
            // waits for initDetector so that mFUDetector can be checked right after.
            mBaseThread = new BaseThreadEx();
            mBaseThread.start();
            mBaseThread.SyncQueueEvent(EVENT_SYNC_INIT, () -> this.initDetector(width, height, frontCamera, context, appKey, modelData));

            if (mFUDetector == null) {
                // destroy takes mThreadLock again, which works because Java monitors are reentrant
                // for the same thread.
                destroy();
                return -1;
            } else {
                return 0;
            }
        }
    }

    public void destroy() {
        // release in synchronized thread
        synchronized (mThreadLock) {
            if (mBaseThread != null) {
                // Queues the clear event before the synchronous release, so releaseDetector runs
                // on the worker thread after the clear request rather than racing a detection
                // there.
                mBaseThread.AsyncQueueClearEvent(EVENT_CLEAR, null);
                mBaseThread.SyncQueueEvent(EVENT_SYNC_RELEASE, () -> this.releaseDetector());

                mBaseThread.release();
                mBaseThread = null;
            }
        }

        // Taken after mThreadLock is released, so the two locks are never held together here.
        synchronized (listLock) {
            faceInfos.clear();
        }
    }

    @Override
    public void onBufferAvailable(MPUtils.DetectingBufferInterface bufferInterface) {
        synchronized (mThreadLock) {
            if (mBaseThread != null) {
                // Only queues work when initialised; frames that arrive before init3 or after
                // destroy are ignored.
                mBaseThread.AsyncQueueClearEvent(EVENT_CLEAR, () -> this.detectFaces(bufferInterface));
            }
        }
    }

}
