/*
 * Tracks hands and face meshes by feeding GPU texture frames into two MediaPipe graphs and caching
 * their asynchronous results per frame timestamp. Each frame is first registered as an empty
 * FramePacket in its detector's small ring, then handed to the graph. The graph's packet callbacks
 * later fill that packet by the same timestamp and set flag bits. getLandmarks serves only packets
 * whose flags show they are complete. Each detector guards its ring with its own mLock. The outer
 * mLock guards which face detector receives graph callbacks, so resetFaceMesh can detach it while
 * results are still arriving.
 */
package com.zalnenix;

import android.content.Context;
import android.opengl.Matrix;

import com.google.mediapipe.formats.proto.ClassificationProto;
import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.framework.AndroidPacketCreator;
import com.google.mediapipe.framework.AppTextureFrame;
import com.google.mediapipe.framework.Packet;
import com.google.mediapipe.framework.PacketGetter;
import com.google.mediapipe.modules.facegeometry.FaceGeometryProto;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MPDetectors implements MPUtils.MediaPipeInterface {
    public static final String TAG = "MediaPipe.MPDetectors";
    /**
     * Bit flags for the constructor; passing 3 (FLAG_HANDS | FLAG_FACE_MESH) creates both
     * detectors.
     */
    public static final int FLAG_HANDS = 1;
    public static final int FLAG_FACE_MESH = 2;

    /**
     * One frame's result slot, found by timestamp; flags collect bits as each graph callback fills
     * a part, and landmarks holds flat x, y, z triples.
     */
    public static class FramePacket {
        public long timestamp;
        public int flags;
        public int width;
        public int height;
        public float[] poseMatrix;
        public float[] landmarks;
        public int handedness;
        public boolean isFace = true;

        /**
         * The landmark buffer holds three floats per landmark, e.g. 21 hand landmarks give 63
         * floats and 468 face landmarks give 1404.
         */
        public FramePacket(long timestamp, int width, int height, int landmarkSize) {
            poseMatrix = new float[16];
            this.timestamp = timestamp;
            this.width = width;
            this.height = height;
            this.flags = 0;
            this.handedness = 0;
            this.landmarks = new float[landmarkSize * 3];
        }

        /**
         * Lets the ring recycle a slot without allocating; landmarks, poseMatrix and isFace keep
         * the earlier frame's values until a callback overwrites them.
         */
        public void reuse(long timestamp, int width, int height) {
            this.timestamp = timestamp;
            this.width = width;
            this.height = height;
            this.flags = 0;
            this.handedness = 0;
        }
    }

    /**
     * A bounded list of packets kept in strictly increasing timestamp order, oldest at index 0,
     * holding at most maxPackets entries.
     */
    public static class FramePacketList {
        public ArrayList<FramePacket> packets;
        public int maxPackets;
        public int landmarkCount;

        public FramePacketList(int maxPackets, int landmarkCount) {
            packets = new ArrayList<FramePacket>();
            this.maxPackets = maxPackets;
            this.landmarkCount = landmarkCount;
        }

        /**
         * Linear search for an exact timestamp match; returns null when the frame was never added,
         * was dropped, or has been recycled.
         */
        public FramePacket getPacket(long timestamp) {
            for (FramePacket packet : packets) {
                if (packet.timestamp == timestamp) {
                    return packet;
                }
            }
            return null;
        }

        // Newest packet not later than the timestamp (any if negative) carrying exactly the given flags
        public FramePacket findPacketWithFlag(long timestamp, int flag) {
            final int size = packets.size();
            // Scans from the newest entry back to the oldest. E.g. with timestamps 10, 20, 30 and
            // flags 3, 3, 1, a call with (25, 3) skips 30 and returns 20.
            for (int i = size; i > 0; --i) {
                final FramePacket packet = packets.get(i - 1);
                if (timestamp < 0 || packet.timestamp <= timestamp) {
                    if (packet.flags == flag) {
                        return packet;
                    }
                }
            }
            return null;
        }

        /**
         * Returns false, adding nothing, when the timestamp is not newer than the last one, or
         * when the list is empty and the timestamp is negative.
         */
        public boolean addPacket(long timestamp, int width, int height) {
            final int size = packets.size();
            if (size > 0) {
                // Rejecting equal or older timestamps keeps the list sorted, which the backward
                // scan in findPacketWithFlag depends on.
                if (timestamp <= packets.get(size - 1).timestamp) {
                    return false;
                }
            } else {
                if (timestamp < 0) {
                    return false;
                }
            }

            FramePacket packet;
            // Below capacity a new packet is allocated. At capacity the oldest is removed and
            // reused, so with maxPackets 4 adding a fifth frame evicts the first.
            if (size < maxPackets) {
                packet = new FramePacket(timestamp, width, height, landmarkCount);
            } else {
                packet = packets.remove(0);
                packet.reuse(timestamp, width, height);
            }
            packets.add(packet);

            return true;
        }

        public boolean removePacket(long timestamp) {
            for (FramePacket packet : packets) {
                if (packet.timestamp == timestamp) {
                    packets.remove(packet);
                    return true;
                }
            }
            return false;
        }

        /**
         * Detaches every packet and drops its landmark array; later addPacket calls allocate fresh
         * packets, because the list starts from size 0 again.
         */
        public void clear() {
            while (packets.size() > 0) {
                final FramePacket packet = packets.remove(0);
                packet.landmarks = null;
            }
        }

        public int size() {
            return packets.size();
        }
    }

    public HandsDetector mHandsDetector;
    public FaceMeshDetector mFaceMeshDetector;

    /**
     * Only the detectors named in flags are created; the others stay null, and
     * openHands/openFaceMesh then return -1 for them.
     */
    public MPDetectors(int flags) {
        if ((flags & FLAG_HANDS) != 0) {
            mHandsDetector = new HandsDetector();
        }
        if ((flags & FLAG_FACE_MESH) != 0) {
            mFaceMeshDetector = new FaceMeshDetector();
        }
    }

    /**
     * May return null when the matching flag was not passed to the constructor.
     */
    @Override
    public MPUtils.LandmarksInterface getFaceLandmarks() {
        return mFaceMeshDetector;
    }
    @Override
    public MPUtils.LandmarksInterface getHandLandmarks() {
        return mHandsDetector;
    }
    public MPUtils.TextureFrameInterface getFaceMeshFrameInterface() {
        return mFaceMeshFrameInterface;
    }
    public MPUtils.TextureFrameInterface getHandsFrameInterface() {
        return mHandsFrameInterface;
    }

    /**
     * Assembles hand results from two graph streams into per-timestamp packets and serves
     * completed ones, optionally adding a gesture class.
     */
    public static class HandsDetector implements MPUtils.LandmarksInterface, MPUtils.ProcessorListener {
        public static final String TAG = "MediaPipe.MPDetectors.HandsDetector";
        public static final int MAX_PACKETS = 4;
        public static final int FLAG_HANDEDNESS = 0x1;
        public static final int FLAG_LANDMARKS = 0x2;
        public static final int FLAG_DONE = FLAG_HANDEDNESS | FLAG_LANDMARKS;
        /**
         * Warm-up threshold: getLandmarks returns 0 until onResult has run more than this many
         * times since the last reset.
         */
        public static final int MAX_READY_TIMES = 1;
        public final Object mLock = new Object();
        public int mReadyTimes = 0;
        /**
         * Ring of 4 packets with 21 landmarks each.
         */
        public final FramePacketList mPackets = new FramePacketList(MAX_PACKETS, 21);
        public long mLastTimestamp;
        /**
         * Scratch buffer for gesture normalization, reused on every call and written only under
         * mLock.
         */
        public final float[] mNormalizedLandmarks = new float[21 * 3];
        public final MPHandsClassifier mClassifier = new MPHandsClassifier();

        public HandsDetector() {
            mClassifier.init();
        }

        /**
         * Called by setFrame before the frame reaches the graph, so the packet exists by the time
         * the result callbacks look it up.
         */
        @Override
        public void onResult(long timestamp, int width, int height) {
            synchronized (mLock) {
                com.nativecore.utils.LogDebug.i(TAG, "onProcessingTextureFrame(" + timestamp + ")");
                // The counter stops at MAX_READY_TIMES + 1 (2), which is the first value at which
                // getLandmarks serves data.
                if (mReadyTimes <= MAX_READY_TIMES) {
                    ++mReadyTimes;
                }
                if (!mPackets.addPacket(timestamp, width, height)) {
                    com.nativecore.utils.LogDebug.e(TAG, "onProcessingTextureFrame(" + timestamp + ") error!");
                }
                // Recorded even when addPacket rejected the timestamp; isReady looks up the packet
                // by this value.
                mLastTimestamp = timestamp;
            }
        }

        /**
         * Used to throttle input: true only when nothing is pending or the newest frame's packet
         * has both handedness and landmarks.
         */
        public boolean isReady() {
            synchronized (mLock) {
                if (mPackets.size() > 0) {
                    com.nativecore.utils.LogDebug.i(TAG, "getFramePacket(" + mLastTimestamp + ").mFlags: " + mPackets.getPacket(mLastTimestamp).flags);
                    return (mPackets.getPacket(mLastTimestamp).flags == FLAG_DONE);
                } else {
                    return true;
                }
            }
        }

        /**
         * Sets the handedness bit and stores the value (0 none, 1 left, 2 right); a later call for
         * the same timestamp overwrites the value.
         */
        public void onHandHandedness2(long timestamp, int handedness) {
            synchronized (mLock) {
                com.nativecore.utils.LogDebug.i(TAG, "onHandHandedness(" + timestamp + ", " + handedness + ")");
                final FramePacket pkt = mPackets.getPacket(timestamp);
                if (pkt == null) {
                    com.nativecore.utils.LogDebug.e(TAG, "onHandHandedness(" + timestamp + ") error!");
                } else {
                    pkt.flags |= FLAG_HANDEDNESS;
                    pkt.handedness = handedness;
                    if ((pkt.flags & FLAG_DONE) == FLAG_DONE) {
                        com.nativecore.utils.LogDebug.i(TAG, "HANDS_FLAG_DONE");
                    }
                }
            }
        }

        /**
         * Copies as many landmarks as the list holds. An empty list copies nothing but still sets
         * the landmarks bit, so earlier contents stay in the buffer.
         */
        public void onHandLandmarks2(long timestamp, LandmarkProto.NormalizedLandmarkList landmarks) {
            synchronized (mLock) {
                com.nativecore.utils.LogDebug.i(TAG, "onHandLandmarks(" + timestamp + ")");
                final FramePacket pkt = mPackets.getPacket(timestamp);
                if (pkt == null) {
                    com.nativecore.utils.LogDebug.e(TAG, "onHandLandmarks(" + timestamp + ") error!");
                } else {
                    pkt.flags |= FLAG_LANDMARKS;
                    int j = 0;
                    for (LandmarkProto.NormalizedLandmark landmark : landmarks.getLandmarkList()) {
                        pkt.landmarks[j] = landmark.getX();
                        pkt.landmarks[j + 1] = landmark.getY();
                        pkt.landmarks[j + 2] = landmark.getZ();
                        j += 3;
                    }
                    if ((pkt.flags & FLAG_DONE) == FLAG_DONE) {
                        com.nativecore.utils.LogDebug.i(TAG, "HANDS_FLAG_DONE");
                    }
                }
            }
        }

        public void reset() {
            synchronized (mLock) {
                mReadyTimes = 0;
                mPackets.clear();
            }
        }

        /**
         * Returns 0 when no usable packet exists. Otherwise it returns the handedness, with the
         * classifier's result OR-ed in when gesture mode is on and a hand is present.
         */
        @Override
        public int getLandmarks(long timestamp, float[] landmarks, float[] poseMatrix, MPUtils.MPWapper mpWapper, int flag) {
            int ret = 0;
            // Flag bit 2 requests gesture classification, which works even without an output
            // array; bit 1 requests the exact timestamp.
            final boolean gesture = ((flag & 2) != 0);
            if (gesture || (landmarks != null && landmarks.length >= 21 * 3)) {
                synchronized (mLock) {
                    if (mReadyTimes <= MAX_READY_TIMES) {
                        com.nativecore.utils.LogDebug.i(TAG, "getLandmarks(" + timestamp + "), (mReadyTimes <= MAX_READY_TIMES)");
                        return 0;
                    }

                    FramePacket pkt;
                    // A negative timestamp, or a flag without bit 1, takes the newest complete
                    // packet at or before the timestamp. Otherwise only an exact, complete match
                    // is served.
                    if (timestamp < 0 || (flag & 1) == 0) {
                        pkt = mPackets.findPacketWithFlag(timestamp, FLAG_DONE);
                        if (pkt == null) {
                            com.nativecore.utils.LogDebug.i(TAG, "getLandmarks(" + timestamp + "), (packet == null)");
                            return 0;
                        }
                    } else {
                        pkt = mPackets.getPacket(timestamp);
                        if (pkt == null || pkt.flags != FLAG_DONE) {
                            com.nativecore.utils.LogDebug.i(TAG, "getLandmarks(" + timestamp + "), (packet == null || packet.mFlags != HANDS_FLAG_DONE)");
                            return 0;
                        }
                    }

                    if (landmarks != null) {
                        System.arraycopy(pkt.landmarks, 0, landmarks, 0, 21 * 3);
                    }

                    if (poseMatrix != null) {
                        // Hands carry no pose, so the caller receives an identity matrix.
                        Matrix.setIdentityM(poseMatrix, 0);
                    }

                    // A handedness of 0 marks a frame with no hand and skips classification, so 0
                    // is returned.
                    ret = pkt.handedness;
                    if (ret != 0 && gesture) {
                        // Maps image coordinates from [0,1] to [-1,1] with y flipped and z
                        // doubled, e.g. x 0.75 gives 0.5, y 0.25 gives 0.5, z 0.1 gives 0.2.
                        for (int i = 0; i < 21; ++i) {
                            int j = i * 3;
                            mNormalizedLandmarks[j] = pkt.landmarks[j] * 2.0f - 1.0f;
                            ++j;
                            mNormalizedLandmarks[j] = 1.0f - pkt.landmarks[j] * 2.0f;
                            ++j;
                            mNormalizedLandmarks[j] = pkt.landmarks[j] * 2.0f;
                        }

                        // The landmarks are further adjusted with the hand side and the frame size
                        // before classification, and the classifier's value is merged into ret.
                        MPLandmarksNormalization.normalize(pkt.handedness, mNormalizedLandmarks, pkt.width, pkt.height);

                        final int gestureVal = mClassifier.classify(mNormalizedLandmarks);
                        ret |= gestureVal;
                    }
                    com.nativecore.utils.LogDebug.i(TAG, "getLandmarks(" + timestamp + "), ret = " + ret);
                    // Logs when an earlier packet was served instead of the requested timestamp.
                    if(timestamp != pkt.timestamp){
                        com.nativecore.utils.LogDebug.i(TAG, "getLandmarks(" + timestamp + ").timestamp = " + pkt.timestamp );
                    }
                }
            } else {
                // Reached only without gesture mode and without an output array of at least 63
                // floats; 0 is returned.
                com.nativecore.utils.LogDebug.e(TAG, "getLandmarks() error! (!gesture && (landmarks == null || landmarks.length < 21 * 3))");
            }
            return ret;
        }

        @Override
        public int getLandmarksSize() {
            return 21;
        }
    }

    /**
     * Collects face mesh results per timestamp from the flow-control and geometry streams, and
     * serves the pose matrix and the 468 mesh points.
     */
    public static class FaceMeshDetector implements MPUtils.LandmarksInterface, MPUtils.ProcessorListener {
        public static final String TAG = "MediaPipe.MPDetectors.FaceMeshDetector";
        public static final int MAX_PACKETS = 4;
        public static final int FLAG_FLOW_CONTROL = 0x1;
        public static final int FLAG_NO_FACE = 0x2;
        /**
         * Only onFaceMatrixAndLandmarks2 sets FLAG_DONE. A no-face frame gets FLAG_NO_FACE alone,
         * and because lookups require exact equality with FLAG_DONE it is never served.
         */
        public static final int FLAG_DONE = FLAG_FLOW_CONTROL | FLAG_NO_FACE;
        public static final int MAX_READY_TIMES = 1;
        public final Object mLock = new Object();
        public int mReadyTimes = 0;
        public final FramePacketList mPackets = new FramePacketList(MAX_PACKETS, 468);

        /**
         * Unlike the hands detector, no last timestamp is kept, since face readiness is not
         * polled.
         */
        @Override
        public void onResult(long timestamp, int width, int height) {
            synchronized (mLock) {
                com.nativecore.utils.LogDebug.i(TAG, "onProcessingTextureFrame(" + timestamp + ")");
                if (mReadyTimes <= MAX_READY_TIMES) {
                    ++mReadyTimes;
                }
                if (!mPackets.addPacket(timestamp, width, height)) {
                    com.nativecore.utils.LogDebug.e(TAG, "onProcessingTextureFrame(" + timestamp + ") error!");
                }
            }
        }

        /**
         * When the graph reports that a frame was not sent, its packet is removed so no result is
         * expected for it; later callbacks for that timestamp only log an error.
         */
        public void onFaceFlowControl2(long timestamp, boolean sendSuccess) {
            synchronized (mLock) {
                com.nativecore.utils.LogDebug.i(TAG, "onFaceFlowControl(" + timestamp + ", " + sendSuccess + ")");
                if (!sendSuccess) {
                    mPackets.removePacket(timestamp);
                }
            }
        }

        /**
         * Overwrites the whole packet. When several faces arrive for one timestamp, the last call
         * wins.
         */
        public void onFaceMatrixAndLandmarks2(long timestamp, List<Float> poseTransformMatrix, List<Float> landmarksVertexBuffer, boolean withAttention) {
            synchronized (mLock) {
                com.nativecore.utils.LogDebug.i(TAG, "onFaceMatrixAndLandmarks(" + timestamp + ")");
                final FramePacket pkt = mPackets.getPacket(timestamp);
                if (pkt == null) {
                    com.nativecore.utils.LogDebug.e(TAG, "onFaceMatrixAndLandmarks(" + timestamp + ") error!");
                } else {
                    for (int i = 0; i < pkt.poseMatrix.length; ++i) {
                        pkt.poseMatrix[i] = poseTransformMatrix.get(i);
                    }
                    // The vertex buffer holds 5 floats per vertex; only x, y, z are kept
                    for (int i = 0; i < 468; ++i) {
                        pkt.landmarks[i * 3] = landmarksVertexBuffer.get(i * 5);
                        pkt.landmarks[i * 3 + 1] = landmarksVertexBuffer.get(i * 5 + 1);
                        pkt.landmarks[i * 3 + 2] = landmarksVertexBuffer.get(i * 5 + 2);
                    }
                    // Assigns the flag rather than OR-ing it, so a face result replaces any
                    // earlier no-face mark.
                    pkt.flags = FLAG_DONE;
                    pkt.isFace = withAttention;
                }
            }
        }

        public void onFaceShow2(long timestamp, boolean isFaceShow) {
            synchronized (mLock) {
                com.nativecore.utils.LogDebug.i(TAG, "onFaceShow(" + timestamp + ", " + isFaceShow + ")");
                final FramePacket pkt = mPackets.getPacket(timestamp);
                if (pkt == null) {
                    com.nativecore.utils.LogDebug.e(TAG, "onFaceShow(" + timestamp + ") error!");
                } else {
                    // A visible face leaves the flags unchanged; the geometry callback then marks
                    // the packet done.
                    if (!isFaceShow) {
                        pkt.flags = FLAG_NO_FACE;
                    }
                }
            }
        }

        public void reset() {
            synchronized (mLock) {
                mReadyTimes = 0;
                mPackets.clear();
            }
        }

        /**
         * Returns 1 after copying from a complete packet, and 0 during warm-up or when none
         * matches. The timestamp and flag bit 1 choose the packet as in the hands detector.
         */
        @Override
        public int getLandmarks(long timestamp, float[] landmarks, float[] poseMatrix, MPUtils.MPWapper mpWapper, int flag) {
            int ret = 0;
            synchronized (mLock) {
                if (mReadyTimes <= MAX_READY_TIMES) {
                    com.nativecore.utils.LogDebug.i(TAG, "getLandmarks(" + timestamp + "), (mReadyTimes <= MAX_READY_TIMES)");
                    return 0;
                }

                FramePacket pkt;
                if (timestamp < 0 || (flag & 1) == 0) {
                    pkt = mPackets.findPacketWithFlag(timestamp, FLAG_DONE);
                    if (pkt == null) {
                        com.nativecore.utils.LogDebug.i(TAG, "getLandmarks(" + timestamp + "), (packet == null)");
                        return 0;
                    }
                } else {
                    pkt = mPackets.getPacket(timestamp);
                    if (pkt == null || pkt.flags != FLAG_DONE) {
                        com.nativecore.utils.LogDebug.i(TAG, "getLandmarks(" + timestamp + "), (packet == null || packet.mFlags != FACE_MESH_FLAG_LANDMARKS)");
                        return 0;
                    }
                }

                if (landmarks != null) {
                    // The stored attention setting is passed to the wrapper only when landmarks
                    // are requested.
                    mpWapper.setEnabled(pkt.isFace);
                    System.arraycopy(pkt.landmarks, 0, landmarks, 0, 468 * 3);
                }

                if (poseMatrix != null) {
                    // Copies all 16 floats of the pose matrix.
                    System.arraycopy(pkt.poseMatrix, 0, poseMatrix, 0, pkt.poseMatrix.length);
                }
            }
            ret |= 0x1;
            return ret;
        }

        @Override
        public int getLandmarksSize() {
            return 468;
        }
    }

    /**
     * Null while hands are closed; setFrame forwards frames only while it is set.
     */
    public MPFrameProcessor mHandsProcessor;
    public static final String HAND_GRAPH_FILE = "hand_tracking_mobile_gpu.binarypb";
    public static final String NUM_HANDS_KEY = "num_hands";
    public static final int NUM_HANDS_VALUE = 1;
    public static final String HANDEDNESS_STREAM = "handedness";
    public static final String HAND_LANDMARKS_STREAM = "hand_landmarks";

    /**
     * Returns 1 when already open, -1 when there is no hands detector, no context or a zero native
     * context, and 0 after the graph is built and its callbacks are registered.
     */
    public int openHands(Context context, long nativeContext) {
        if (mHandsProcessor != null) {
            com.nativecore.utils.LogDebug.w(TAG, "openMPHands() warning! (mHandsProcessor != null)");
            return 1;
        } else if (mHandsDetector == null || context == null || nativeContext == 0) {
            com.nativecore.utils.LogDebug.e(TAG, "openMPHands() error! mHandsDetector = " + mHandsDetector + ", context = " + context + ", nativeContext = " + nativeContext);
            return -1;
        }
        mHandsProcessor = new MPFrameProcessor(context, nativeContext, HAND_GRAPH_FILE, "input_video", "output_video");
        final AndroidPacketCreator creator = mHandsProcessor.getPacketCreator();
        final Map<String, Packet> inputSidePackets = new HashMap<>();
        // The graph's num_hands side packet is set to 1.
        inputSidePackets.put(NUM_HANDS_KEY, creator.createInt32(NUM_HANDS_VALUE));
        mHandsProcessor.setInputSidePackets(inputSidePackets);
        mHandsProcessor.addPacketCallback(HANDEDNESS_STREAM,
                packet -> handleHandedness(packet));

        mHandsProcessor.addPacketCallback(HAND_LANDMARKS_STREAM,
                packet -> handleHandLandmarks(packet));

        return 0;
    }
    /**
     * Closing also clears the hands packets and the warm-up count, so the next session starts
     * warm-up again.
     */
    public void closeHands() {
        if (mHandsProcessor != null) {
            mHandsProcessor.close();
            mHandsProcessor = null;
        }
        if (mHandsDetector != null) {
            mHandsDetector.reset();
        }
    }

    public MPFrameProcessor mFaceMeshProcessor = null;
    /**
     * Non-null while face mesh is open; mFaceMeshProcessor can stay alive while this is null.
     */
    public MPFrameProcessor mActiveFaceMeshProcessor;
    public static final String FACE_GRAPH_FILE = "face_effect_gpu.binarypb";
    public static final String USE_FACE_DETECTION_INPUT_SOURCE_KEY = "use_face_detection_input_source";
    public static final String WITH_ATTENTION_KEY = "with_attention";
    public static final boolean DEFAULT_FLAG = false;
    public static final String MULTI_FACE_GEOMETRY_STREAM = "multi_face_geometry";
    public static final String IS_SEND_SUCCESS_STREAM = "is_send_success";
    /**
     * Copied into each packet's isFace, and later handed to the wrapper's setEnabled in
     * getLandmarks.
     */
    public boolean mWithAttention = true;
    public FaceMeshDetector mActiveFaceMeshDetector = null;
    /**
     * Guards mActiveFaceMeshDetector, which the graph callbacks read.
     */
    public final Object mLock = new Object();

    /**
     * Returns 1 when already active, -1 when there is no face detector, no context or a zero
     * native context, and 0 once the face graph is active.
     */
    public int openFaceMesh(Context context, long nativeContext, boolean withAttention) {
        if (mActiveFaceMeshProcessor != null) {
            com.nativecore.utils.LogDebug.w(TAG, "openMPFaceMesh() warning! (mFaceMeshProcessor != null)");
            return 1;
        } else if (mFaceMeshDetector == null || context == null || nativeContext == 0) {
            com.nativecore.utils.LogDebug.e(TAG, "openMPFaceMesh() error! mFaceMeshDetector = " + mFaceMeshDetector + ", context = " + context + ", nativeContext = " + nativeContext);
            return -1;
        }

        // The face mesh processor is created once and kept across resetFaceMesh() calls
        if(mFaceMeshProcessor == null) {
            // withAttention takes effect only when the processor is first built; later opens reuse
            // the existing graph and ignore the argument.
            mWithAttention = withAttention;
            mFaceMeshProcessor = new MPFrameProcessor(context, nativeContext, FACE_GRAPH_FILE, "input_video", "output_video");
            final AndroidPacketCreator creator = mFaceMeshProcessor.getPacketCreator();
            final Map<String, Packet> inputSidePackets = new HashMap<>();
            inputSidePackets.put(USE_FACE_DETECTION_INPUT_SOURCE_KEY, creator.createBool(DEFAULT_FLAG));
            inputSidePackets.put(WITH_ATTENTION_KEY, creator.createBool(mWithAttention));
            mFaceMeshProcessor.setInputSidePackets(inputSidePackets);

            mFaceMeshProcessor.addPacketCallback(IS_SEND_SUCCESS_STREAM,
                    packet -> handleFaceFlowControl(packet)
            );

            mFaceMeshProcessor.addPacketCallback(MULTI_FACE_GEOMETRY_STREAM,
                    packet -> handleFaceGeometry(packet)
            );
        }


        mActiveFaceMeshProcessor = mFaceMeshProcessor;

        // Published under mLock so the callbacks start delivering to the detector only after the
        // processor is active.
        synchronized (mLock){
            mActiveFaceMeshDetector = mFaceMeshDetector;
        }

        return 0;
    }
    /**
     * Releases the kept graph; it does not clear mActiveFaceMeshProcessor or the detector, which
     * resetFaceMesh handles.
     */
    public void closeFaceMeshProcessor(){
        if(mFaceMeshProcessor != null){
            mFaceMeshProcessor.close();
            mFaceMeshProcessor = null;
        }
    }

    /**
     * Detaches the detector first so that late callbacks are ignored, then stops frame forwarding,
     * then clears the packets and warm-up count.
     */
    public void resetFaceMesh() {
        synchronized (mLock){
            mActiveFaceMeshDetector = null;
        }
        mActiveFaceMeshProcessor = null;
        if (mFaceMeshDetector != null) {
            mFaceMeshDetector.reset();
        }
    }
    /**
     * Face input has no throttling; every non-null frame is forwarded while face mesh is active.
     */
    public final MPUtils.TextureFrameInterface mFaceMeshFrameInterface = new MPUtils.TextureFrameInterface() {
        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void setFrame(AppTextureFrame frame) {
            if (frame == null) {
                return;
            }

            if (mFaceMeshDetector != null && mActiveFaceMeshProcessor != null) {
                // The packet is registered before the frame is sent, so that graph callbacks for
                // this timestamp can find it.
                mFaceMeshDetector.onResult(frame.getTimestamp(), frame.getWidth(), frame.getHeight());

                // Blocks until earlier users have released the frame, then marks it in use before
                // the graph takes it.
                waitForFrameRelease(frame);

                mActiveFaceMeshProcessor.onNewFrame(frame);
            }
        }
    };


    public final MPUtils.TextureFrameInterface mHandsFrameInterface = new MPUtils.TextureFrameInterface() {
        @Override
        public boolean isReady() {
            // Holds back new frames until the newest hand packet is complete, or always accepts
            // them when there is no hands detector.
            return (mHandsDetector != null) ? mHandsDetector.isReady() : true;
        }

        @Override
        public void setFrame(AppTextureFrame frame) {
            if (frame == null) {
                return;
            }

            if (mHandsDetector != null && mHandsProcessor != null) {
                mHandsDetector.onResult(frame.getTimestamp(), frame.getWidth(), frame.getHeight());

                // The same register, wait and send order as the face path.
                waitForFrameRelease(frame);

                mHandsProcessor.onNewFrame(frame);
            }
        }
    };

    /**
     * An interrupt during the wait restores the thread's interrupt flag and is rethrown unchecked,
     * so the frame is then neither marked in use nor sent.
     */
    public final void waitForFrameRelease(AppTextureFrame frame){
        try {
            frame.waitUntilReleased();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        frame.setInUse();
    }
    /**
     * Each classification writes to the packet for this timestamp, so with several entries the
     * last one wins. With no hand, handedness 0 is written, so the packet can still complete.
     */
    private void handleHandedness(Packet packet){
        final List<ClassificationProto.ClassificationList> handedness = PacketGetter.getProtoVector(packet, ClassificationProto.ClassificationList.parser());
        if (handedness.isEmpty()) {
            mHandsDetector.onHandHandedness2(packet.getTimestamp(), 0);
        }
        // Each classification goes to the same timestamp's packet through onHandHandedness2.
        for (final ClassificationProto.ClassificationList list : handedness) {
            for (final ClassificationProto.Classification classification : list.getClassificationList()) {
                final String label = classification.getLabel();
                final float score = classification.getScore();
                // 2 = right hand, 1 = left hand
                int handedness_val = label.startsWith("Right") ? 2 : 1;
                com.nativecore.utils.LogDebug.d(com.zalnenix.MPDetectors.TAG,
                        "handedness label " + label + " score " + score + " handedness " + handedness_val);
                mHandsDetector.onHandHandedness2(packet.getTimestamp(), handedness_val);
            }
        }
    }
    /**
     * Receives the landmark lists of one graph output for a single frame timestamp.
     */
    private void handleHandLandmarks(Packet packet){
        final List<LandmarkProto.NormalizedLandmarkList> landmarks = PacketGetter.getProtoVector(packet, LandmarkProto.NormalizedLandmarkList.parser());
        if (landmarks.isEmpty()) {
            com.nativecore.utils.LogDebug.d(com.zalnenix.MPDetectors.TAG, "[MediaPipe landmarks TS: " + packet.getTimestamp() + "] No hand landmarks.");
            // An empty list still sets the landmarks flag, so a frame without a hand completes.
            mHandsDetector.onHandLandmarks2(packet.getTimestamp(), LandmarkProto.NormalizedLandmarkList.getDefaultInstance());
        } else {
            // Every list is written to the same timestamp's packet, so with several lists the last
            // one stays.
            for (final LandmarkProto.NormalizedLandmarkList list : landmarks) {
                com.nativecore.utils.LogDebug.d(com.zalnenix.MPDetectors.TAG, "[MediaPipe landmarks TS:" + packet.getTimestamp() + "] #Landmarks for hand: " + list.getLandmarkCount());
                mHandsDetector.onHandLandmarks2(packet.getTimestamp(), list);
            }
        }

    }
    /**
     * Forwards the graph's send result; when no detector is active, for example after
     * resetFaceMesh, the result is dropped.
     */
    private void handleFaceFlowControl(Packet packet){

        final boolean sendSuccess = PacketGetter.getBool(packet);
        synchronized (mLock){
            if(mActiveFaceMeshDetector != null){
                mActiveFaceMeshDetector.onFaceFlowControl2(packet.getTimestamp(), sendSuccess);
                if(sendSuccess){
                    com.nativecore.utils.LogDebug.d(TAG,"flowctrl sendSuccess !!!!!!!!!! " +packet.getTimestamp());}
                else
                {
                    com.nativecore.utils.LogDebug.d(TAG,"flowctrl sendFailed drop=====================!!!!!!!!!!" + packet.getTimestamp());
                }
            }
        }

    }

    /**
     * An empty geometry list marks the frame as having no face; otherwise each face's pose matrix
     * and vertex buffer are written to the packet.
     */
    private void handleFaceGeometry(Packet packet){
        final List<FaceGeometryProto.FaceGeometry> faceGeometryList = PacketGetter.getProtoVector(packet, FaceGeometryProto.FaceGeometry.parser());
            synchronized (mLock){
                if(mActiveFaceMeshDetector != null){
                    // Called before the matrix update so that a frame with a face keeps its flags
                    // and then becomes done.
                    mActiveFaceMeshDetector.onFaceShow2(packet.getTimestamp(),!faceGeometryList.isEmpty());

                    if (faceGeometryList.isEmpty()) {
                        com.nativecore.utils.LogDebug.d(TAG,"geometry no face");
                    } else {
                        com.nativecore.utils.LogDebug.d(TAG,"geometry have face");
                        for(FaceGeometryProto.FaceGeometry geometry : faceGeometryList) {
                            // Logs only the negated element 14 of the packed pose matrix; nothing
                            // is stored from this line.
                            com.nativecore.utils.LogDebug.d(TAG,"20200925 get poseTransformMatrix " + -geometry.getPoseTransformMatrix().getPackedData(14));
                            mActiveFaceMeshDetector.onFaceMatrixAndLandmarks2(packet.getTimestamp(), geometry.getPoseTransformMatrix().getPackedDataList(),
                                    geometry.getMesh().getVertexBufferList(), mWithAttention);
                        }
                    }
                }
            }
    }
}
