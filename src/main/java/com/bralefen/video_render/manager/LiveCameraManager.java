/*
 * Wraps the legacy android.hardware.Camera API for live rendering. It opens a front or back camera
 * with a chosen preview size and NV21 format, feeds preview frames through three reusable callback
 * buffers to a LiveCameraManagerCallback, and exposes flash, zoom and tap-to-focus controls.
 * openCamera, closeCamera and switchCamera run under the object's monitor, and a camera must be
 * open before startPreview can attach a SurfaceTexture; switchCamera closes, flips the camera id
 * and reopens with the saved texture. Face results from FUFaceDetector are copied into a shared
 * FUFaceInfo under its lock, while getLandmarks and fillFaceInfo hand out cached or scaled default
 * landmark points, and gesture hits are turned into JSON.
 */
package com.bralefen.video_render.manager;

import android.app.Activity;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.welridor.GestureDetect;
import com.welridor.GestureInfo;
import com.bralefen.camera.CameraHelper;
import com.bralefen.live.camera.CameraOrientationManager;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.utils.JSONUtil;
import com.bralefen.video_render.utils.LivingLog;
import com.bralefen.video_render.utils.RenderConfig;
import com.welsatix.cocos2dx.gesture.MTGestureInfo;
import com.welsatix.fu.FUFaceDetector;
import com.welsatix.fu.FUFaceInfo;
import com.bribenor.FaceUBaseSurface;
import com.qihoo.faceapi.QhFaceApi;
import com.qihoo.faceapi.util.QhFaceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Manages camera lifecycle, preview, flash/zoom controls, orientation handling,
 * face/gesture detection callbacks, and preview buffers for Live rendering.
 */
public class LiveCameraManager implements Camera.PreviewCallback, CameraOrientationManager.IOrientationListener {
	private static final boolean DEBUG = false;
	private static final String TAG = LiveCameraManager.class.getSimpleName();
	public static final String getTag() {
		return TAG;
	}

	public static final int PREVIEW_SIZE_1280 = 1280;
	public static final int PREVIEW_SIZE_720 = 720;
	public static final int PREVIEW_SIZE_640 = 640;
	public static final int PREVIEW_SIZE_480 = 480;
	public static final int VALUE_ONE = 1;
	public static final int VALUE_16 = 16;
	public static final int VALUE_256 = 256;
	public static final int VALUE_4096 = 4096;
	public static final int VALUE_65536 = 65536;
	public static final int VALUE_1048576 = 1048576;
	private static final int FACE_BITS_MASK = 286331153;
	/**
	 * Camera focus and metering areas use a -1000..1000 coordinate space: FOCUS_COORD_RANGE is its
	 * width, FOCUS_COORD_MAX its bound, and FOCUS_RANGE_SPAN the side of the square area
	 * focusOnPoint builds.
	 */
	public static final int FOCUS_RANGE_SPAN = 200;
	public static final int FOCUS_COORD_RANGE = 2000;
	public static final int FOCUS_COORD_MAX = 1000;
	public static final int FACE_SCALE_DIVISOR = 4;

	private static LiveCameraManager sInstance = null;
	public static boolean AUTO_FOCUS_DEVICE = false;

	static {
		// Set once at class load: true when Build.MODEL contains any listed model string, unless
		// it also contains the one excluded string; setFocusModeForDevice then prefers "auto"
		// focus over continuous-video.
		String model = Build.MODEL;
		if (model.contains("GT-I9505") || model.contains("GT-I9506") || model.contains("GT-I9500")
				|| model.contains("SGH-I337") || model.contains("SGH-M919") || model.contains("SCH-I545")
				|| model.contains("SPH-L720") || model.contains("GT-I9508")
				|| model.contains("SHV-E300") || model.contains("SCH-R970")
				|| model.contains("SM-N900") || model.contains("LG-D801")) {
			if (!model.contains("SM-N9008")) {
				AUTO_FOCUS_DEVICE = true;
			}
		}
	}

	/**
	 * Held weakly; openCamera, setOrientation and switchCamera return without doing anything when
	 * the reference is null or cleared.
	 */
	private WeakReference<Activity> activityRef;

	private byte[] frameData;
	private GestureDetect gestureDetector = null;
	/**
	 * Five fixed slots that gestureDetector.detect fills; initGestureDetect populates them with
	 * objects before creating the detector.
	 */
	private GestureInfo[] gestureInfos = new GestureInfo[5];
	private CameraOrientationManager orientationManager = null;

	/**
	 * Latest value from onRotationChanged or getRelativeRotation; trackFaces adds 90 modulo 360
	 * before passing it to the detector.
	 */
	private int deviceOrientation = 0;
	/**
	 * Records which facing was opened when openCamera ran with frontFacing false; openCamera
	 * compares the current facing with it to decide whether to close and reopen.
	 */
	private boolean defaultFrontCamera = true;

	private boolean ecoMode = false;
	/**
	 * Counts frames only while ecoMode is on; onPreviewFrame drops every even count.
	 */
	private int frameCounter = 0;
	public int cropWidth = 504;
	public int cropHeight = 896;
	public int viewWidth = 750;
	public int viewHeight = 668;
	private int baseHeight = 360;
	private int baseWidth = 640;
	public int previewWidth = 0;
	public int previewHeight = 0;
	/**
	 * Screen orientation index 0..3, read by updateCameraRotation and by
	 * CameraHelper.getDisplayOrientation when the display rotation is set.
	 */
	private int orientation;
	private int displayRotation = 0;

	private int pendingWidth = 0;
	private int pendingHeight = 0;
	private int defaultCropWidth = 504;
	private int defaultCropHeight = 896;
	private Camera camera = null;
	/**
	 * Becomes true only after setDisplayOrientation succeeds in openCamera; cleared by closeCamera
	 * and destroy, and checked before registering callbacks or tracking faces.
	 */
	private AtomicBoolean cameraOpened = new AtomicBoolean(false);
	/**
	 * -1 means no camera chosen yet, so openCamera picks one by preference; any other value is
	 * reopened directly.
	 */
	private int cameraId = -1;
	private boolean flashAvailable = false;

	private CameraHelper cameraHelper = null;
	private List<Camera.Size> supportedPreviewSizes = null;
	private boolean torchEnabled = false;
	private SurfaceTexture previewTexture = null;

	/**
	 * Starts true with faceLostTime 0, so the first not-found report in updateFaceFound is already
	 * past the timeout and fires onFaceFind(false) at once.
	 */
	private AtomicBoolean faceFound = new AtomicBoolean(true);

	private int faceFlags = 0;
	private boolean preferFrontCamera = true;
	private int previewMode = 1;
	private boolean landscapeMode = false;
	public int cameraRotationOffset = 0;
	private boolean lastFrontFacing = false;

	/**
	 * Does nothing on completion; focusOnRect needs a callback object to start autoFocus.
	 */
	private Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};

	private int lastPreviewWidth = 0;
	private int lastPreviewHeight = 0;
	/**
	 * Starts true and is set true again by checkPreviewSizeChanged whenever the preview size
	 * differs from the last recorded one.
	 */
	public boolean sizeChanged = true;
	private boolean useCallbackBuffer = true;
	private boolean callbackRegistered = false;
	/**
	 * The exact arrays handed to the camera; onPreviewFrame accepts only these instances, so
	 * nulling or replacing them makes frames in older arrays be dropped.
	 */
	private byte[] frameBuffer1 = null;
	private byte[] frameBuffer2 = null;
	private byte[] frameBuffer3 = null;
	private QhTracker qhTracker = null;
	private long lastTrackTime = 0;
	private boolean needLandmarkInit = true;
	/**
	 * Preview size captured when the callback was registered; face tracking and fillFaceInfo only
	 * trust data while it still equals previewWidth and previewHeight.
	 */
	private int trackedWidth = 0;
	private int trackedHeight = 0;
	public byte[] latestFrame = null;

	private AtomicInteger pendingFrames = new AtomicInteger(0);
	/**
	 * Capacity one, so at most one frame can wait in it at a time.
	 */
	public ArrayBlockingQueue<byte[]> frameQueue = new ArrayBlockingQueue<>(1);
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Guards cachedLandmarks together with landmarkReady; landmarks holds the default points built
	 * by computeLandmarks.
	 */
	private Object landmarkLock = new Object();
	private AtomicBoolean landmarkReady = new AtomicBoolean(false);
	private PointF[] cachedLandmarks = null;
	private PointF[] extraLandmarks = null;
	private PointF[] landmarks = null;
	/**
	 * Three angles copied into mAngleX, mAngleY and mAngleZ by fillFaceInfo.
	 */
	private float[] faceAngles = new float[3];
	private LiveCameraManagerCallback callback = null;
	private long lastFaceSeenTime = 0;
	private long faceLostTime = 0;

	private boolean faceStateFlag = false;
	/**
	 * Milliseconds a face may go missing before updateFaceFound reports it lost; changed by
	 * setFaceLostTimeout.
	 */
	private long faceLostTimeoutMs = 1500;
	private AtomicBoolean gestureFindEnabled = new AtomicBoolean(false);
	private AtomicBoolean faceDetectEnabled = new AtomicBoolean(false);
	private FUFaceDetector faceDetector = null;

	public boolean isHeadUD;
	public boolean isHeadLR;
	public boolean isEyeBlink;
	public boolean isEyebrowUp;
	private boolean isMouthOpen;
	private FUFaceInfo faceInfo = null;
	private String serialInfoCache = null;
	private AtomicBoolean faceInfoValid = new AtomicBoolean(false);

	private String authKey = null;

	/**
	 * The orientation manager is created only for a non-null activity; without it openCamera skips
	 * enabling orientation updates and closeCamera skips disabling them.
	 */
	public LiveCameraManager(Activity activity) {
		this.activityRef = new WeakReference<>(activity);
		if (activity != null) {
			this.orientationManager = new CameraOrientationManager(activity.getApplicationContext());
			this.orientationManager.setOrientationListener(this);
		}

	}

	/**
	 * The field is cleared before the release is posted, so a later trackFaces call sees null and
	 * builds a fresh detector instead of touching the one being released; the posted task releases
	 * the captured local.
	 */
	private void releaseFaceDetector() {
		final FUFaceDetector current = faceDetector;
		if (current == null) {
			return;
		}
		faceDetector = null;
		VideoRenderEngine.INSTANCE.runOnRenderThread(new Function0<Unit>() {
			@Override
			public Unit invoke() {
				if (current != null) {
					current.release();
				}
				return null;
			}
		});
	}

	/**
	 * Maps the orientation index to degrees and stores 360 minus that: index 1 gives 90 and an
	 * offset of 270, while index 0, and any value outside 0..3, gives 360 rather than 0.
	 */
	private void updateCameraRotation() {
		int rot = 0;
		switch (this.orientation) {
			case 0:
				rot = 0;
				break;
			case 1:
				rot = 90;
				break;
			case 2:
				rot = 180;
				break;
			case 3:
				rot = 270;
		}

		this.cameraRotationOffset = 360 - rot;
	}

	/**
	 * Chooses a focus mode when the camera is opened: "auto" only on devices flagged by
	 * AUTO_FOCUS_DEVICE, otherwise continuous-video, then infinity; returns false when the device
	 * lists no modes, none of these is supported, or setParameters throws.
	 */
	private boolean setFocusModeForDevice(Camera camera, Camera.Parameters params) {
		List<String> focusModes = params.getSupportedFocusModes();
		if (focusModes == null) {
			return false;
		} else {
			String selected = null;
			if (AUTO_FOCUS_DEVICE && focusModes.contains("auto")) {
				selected = "auto";
			} else if (focusModes.contains("continuous-video")) {
				selected = "continuous-video";
			} else if (focusModes.contains("infinity")) {
				selected = "infinity";
			}

			// openCamera keeps using this params object and passes it to setParameters again, so a
			// rejected mode is put back here instead of being sent a second time.
			String previousMode = params.getFocusMode();
			try {
				if (!TextUtils.isEmpty(selected)) {
					params.setFocusMode(selected);
					camera.setParameters(params);
					return true;
				}
			} catch (Exception e) {
				// After a failed setParameters, the mode string in params is reset to the mode it
				// had before and false is returned.
				params.setFocusMode(previousMode);
			}

			return false;
		}
	}

	/**
	 * Picks "auto" first on every device, then continuous-video, then infinity, after cancelling
	 * any running focus scan; focusOnRect calls it before starting autoFocus.
	 */
	private boolean applyFocusMode(Camera camera, Camera.Parameters params) {
		camera.cancelAutoFocus();
		List<String> focusModes = params.getSupportedFocusModes();
		if (focusModes == null) {
			return false;
		} else {
			String selected = null;
			if (focusModes.contains("auto")) {
				selected = "auto";
			} else if (focusModes.contains("continuous-video")) {
				selected = "continuous-video";
			} else if (focusModes.contains("infinity")) {
				selected = "infinity";
			}

			String previousMode = params.getFocusMode();
			try {
				if (!TextUtils.isEmpty(selected)) {
					params.setFocusMode(selected);
					camera.setParameters(params);
					return true;
				}
			} catch (Exception e) {
				params.setFocusMode(previousMode);
			}

			return false;
		}
	}

	/**
	 * Runs FUFaceDetector on one NV21 frame and records whether a face was found in faceInfoValid;
	 * it returns early unless face detection is enabled and the camera is marked open, and prints
	 * and swallows any exception.
	 */
	private void trackFaces(final byte[] bytes) {
		try {
			if (!this.faceDetectEnabled.get() || !this.cameraOpened.get()) {
				return;
			}

			// The detector is built lazily and only when a nonzero preview size matches the size
			// recorded at callback registration, so it is never initialised for a stale frame
			// size; the same check repeats before tracking.
			if (faceDetector == null && previewWidth != 0 && previewHeight != 0 && cameraOpened.get() && previewHeight == trackedHeight && previewWidth == trackedWidth) {
				faceDetector = new FUFaceDetector();
				boolean frontCamera = isFrontCamera();
				String renderKey = getRenderKey();
				faceDetector.init(RenderConfig.getContext(), previewWidth, previewHeight, true, frontCamera, renderKey, Authpack.getAuthData(authKey));
			}
			if (faceDetector == null || !cameraOpened.get() || previewHeight != trackedHeight || previewWidth != trackedWidth) {
				return;
			}

			// Rotation passed to the detector is the device rotation plus 90 modulo 360, e.g. 270
			// becomes 0 and 0 becomes 90.
			int orientation = (((deviceOrientation) + 90) % 360);

			int numFaces = 0;
			boolean frontCamera = isFrontCamera();
			numFaces = faceDetector.trackFace(bytes, previewWidth, previewHeight, orientation, frontCamera);

			if (numFaces > 0) {
				if(faceInfo == null) {
					faceInfo = new FUFaceInfo();
				}
				faceInfoValid.set(true);
				// Copying under the faceInfo monitor keeps getFaceInfoString, which serializes
				// under the same lock, from reading a half-written object.
				synchronized (faceInfo) {
					faceDetector.getFaceInfo(faceInfo);
				}
			} else if(numFaces <= 0) {
				faceInfoValid.set(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets one full-weight area (1000, the API maximum) for metering and for focus, each only when
	 * the device reports support, then selects a focus mode, cancels any scan, applies the
	 * parameters and starts autoFocus; failures are printed and ignored.
	 */
	private void focusOnRect(Rect rect) {
		if (this.camera != null) {
			try {
				Camera.Parameters params = this.camera.getParameters();
				Log.d(TAG, "parameters.getMaxNumFocusAreas() : " + params.getMaxNumFocusAreas());
				List<Camera.Area> focusAreas = new ArrayList<>();
				List<Camera.Area> meteringAreas = new ArrayList<>();
				focusAreas.add(new Camera.Area(rect, 1000));
				meteringAreas.add(new Camera.Area(rect, 1000));
				if (params.getMaxNumMeteringAreas() > 0) {
					params.setMeteringAreas(meteringAreas);
				}

				if (params.getMaxNumFocusAreas() > 0) {
					params.setFocusAreas(focusAreas);
				}

				this.applyFocusMode(this.camera, params);
				this.camera.cancelAutoFocus();
				this.camera.setParameters(params);
				this.camera.autoFocus(this.autoFocusCallback);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}


	/**
	 * Registration happens once per callbackRegistered cycle; disablePreviewCallback resets the
	 * flag so a later call builds new buffers at the then-current preview size.
	 */
	private void enablePreviewCallback() {
		if (this.camera != null && this.cameraOpened.get() && !this.callbackRegistered) {
			this.callbackRegistered = true;
			// Frames from here on have the current preview size; trackFaces and fillFaceInfo
			// compare against it.
			this.trackedWidth = this.previewWidth;
			this.trackedHeight = this.previewHeight;
			if (this.useCallbackBuffer) {
				this.camera.setPreviewCallbackWithBuffer(this);
				// One NV21 frame takes width*height*3/2 bytes, e.g. 1280x720 needs 1,382,400 bytes
				// per buffer; three are queued so the camera can fill one while others are still
				// in use.
				this.frameBuffer1 = new byte[this.previewWidth * this.previewHeight * 3 / 2];
				this.frameBuffer2 = new byte[this.previewWidth * this.previewHeight * 3 / 2];
				this.frameBuffer3 = new byte[this.previewWidth * this.previewHeight * 3 / 2];
				this.camera.addCallbackBuffer(this.frameBuffer1);
				this.camera.addCallbackBuffer(this.frameBuffer2);
				this.camera.addCallbackBuffer(this.frameBuffer3);
			} else {
				this.camera.setPreviewCallback(this);
			}
		}

	}

	/**
	 * Gives the frame to callback.onCapYuv2, which may return a different array; that array takes
	 * over the matching buffer slot so onPreviewFrame still recognises it when the camera hands it
	 * back, and it is the one re-queued.
	 */
	private void processPreviewFrame(byte[] frame, Camera frameCamera) {
		if (this.callback != null) {
			byte[] mutated = callback.onCapYuv2(frame, previewWidth, previewHeight, System.currentTimeMillis());
			if (mutated != null) {
				if (frame == this.frameBuffer1) {
					this.frameBuffer1 = mutated;
				} else if (frame == this.frameBuffer2) {
					this.frameBuffer2 = mutated;
				} else if (frame == this.frameBuffer3) {
					this.frameBuffer3 = mutated;
				}

				frame = mutated;
			}
		}

		// With setPreviewCallbackWithBuffer the camera only fills arrays returned through
		// addCallbackBuffer, so skipping this would starve the preview of buffers and frames would
		// stop arriving.
		if (this.useCallbackBuffer) {
			this.camera.addCallbackBuffer(frame);
		}

	}

	/**
	 * Debounces face presence: a found result is reported at once, while a lost result is reported
	 * only after faceLostTimeoutMs has passed since the last found result.
	 */
	private void updateFaceFound(boolean found) {
		if (this.faceFound.get()) {
			if (found) {
				this.faceLostTime = System.currentTimeMillis();
			} else {
				long now = System.currentTimeMillis();
				long lastTime = this.faceLostTime;
				long timeout = this.faceLostTimeoutMs;
				// The difference is checked in both directions so a clock change also ends the
				// wait; e.g. with timeout 1500 and a face last seen at 10000, a miss at 11000
				// changes nothing but a miss at 11600 fires onFaceFind(false).
				if (now - lastTime > timeout || lastTime - now > timeout) {
					if (this.callback != null) {
						this.callback.onFaceFind(found);
					}

					this.faceFound.set(found);
				}
			}
		} else if (found) {
			if (this.callback != null) {
				this.callback.onFaceFind(found);
			}

			this.faceFound.set(found);
			this.faceLostTime = System.currentTimeMillis();
		}

	}

	/**
	 * Both callback styles are cleared since either may have been registered, and the buffers are
	 * dropped so any frame already in flight fails onPreviewFrame's identity check.
	 */
	private void disablePreviewCallback() {
		this.callbackRegistered = false;
		if (this.camera != null && this.cameraOpened.get()) {
			this.camera.setPreviewCallback((Camera.PreviewCallback)null);
			this.camera.setPreviewCallbackWithBuffer((Camera.PreviewCallback)null);
			this.frameBuffer1 = null;
			this.frameBuffer2 = null;
			this.frameBuffer3 = null;
			this.landmarkReady.set(false);
		}

	}

	/**
	 * isCameraReady returns true, so this always takes the enable branch; enablePreviewCallback
	 * itself ignores repeat calls while callbackRegistered is set.
	 */
	private void refreshPreviewCallback() {
		if (this.isCameraReady()) {
			this.enablePreviewCallback();
		} else {
			this.disablePreviewCallback();
		}

	}

	private void checkPreviewSizeChanged() {
		if (this.lastPreviewHeight != this.previewHeight || this.lastPreviewWidth != this.previewWidth) {
			this.sizeChanged = true;
			this.lastPreviewWidth = this.previewWidth;
			this.lastPreviewHeight = this.previewHeight;
		}

	}

	/**
	 * Returns 0 when previewWidth and previewHeight hold a supported size, 1 when params is null
	 * or nothing suitable exists, and 2 when the device lists no preview sizes; smallFirst swaps
	 * which of 640x480 and 1280x720 is tried first.
	 */
	private int chooseBestPreviewSize(Camera.Parameters params, boolean smallFirst) {
		int primaryW;
		int primaryH;
		int fallbackW;
		int fallbackH;
		if (smallFirst) {
			primaryW = 640;
			primaryH = 480;
			fallbackW = 1280;
			fallbackH = 720;
		} else {
			primaryW = 1280;
			primaryH = 720;
			fallbackW = 640;
			fallbackH = 480;
		}

		if (params == null) {
			return VALUE_ONE;
		} else {
			this.supportedPreviewSizes = params.getSupportedPreviewSizes();
			if (this.supportedPreviewSizes != null && this.supportedPreviewSizes.size() > 0) {
				// A nonzero size that the device supports is kept, so reopening the same camera
				// does not change the preview size; openCamera zeroes the size when it needs a
				// fresh choice.
				if (this.previewWidth != 0 && this.previewHeight != 0) {
					for (int index = 0; index < this.supportedPreviewSizes.size(); ++index) {
						Camera.Size size = this.supportedPreviewSizes.get(index);
						if (size.width == this.previewWidth && size.height == this.previewHeight) {
							return VALUE_ONE - VALUE_ONE;
						}
					}
				}

				// The primary size wins as soon as it is seen; the fallback is only remembered
				// during the scan and used when the primary never appears.
				boolean fallbackFound = false;

				int index;
				for (index = 0; index < this.supportedPreviewSizes.size(); ++index) {
					Camera.Size size = this.supportedPreviewSizes.get(index);
					if (size.width == primaryW && size.height == primaryH) {
						this.previewWidth = primaryW;
						this.previewHeight = primaryH;
						return VALUE_ONE - VALUE_ONE;
					}

					if (size.width == fallbackW) {
						if (size.height == fallbackH) {
							fallbackFound = true;
						}
					}
				}

				if (fallbackFound) {
					this.previewWidth = fallbackW;
					this.previewHeight = fallbackH;
					return VALUE_ONE - VALUE_ONE;
				} else {
					Camera.Size best = null;

					// pick the largest supported 16:9 size
					for (index = 0; index < this.supportedPreviewSizes.size(); ++index) {
						Camera.Size size = this.supportedPreviewSizes.get(index);
						// A size counts as 16:9 when width*720 equals height*1280, e.g. 1920x1080
						// gives 1,382,400 on both sides; a candidate replaces the best only if
						// both dimensions are larger.
						if (size.width * 720 == size.height * 1280 && (best == null || size.width > best.width && size.height > best.height)) {
							best = size;
						}
					}

					if (best != null) {
						this.previewWidth = best.width;
						this.previewHeight = best.height;
						return VALUE_ONE - VALUE_ONE;
					} else {
						return VALUE_ONE;
					}
				}
			} else {
				return 2;
			}
		}
	}

	private String getRenderKey() {
		return RenderConfig.renderKey;
	}

	/**
	 * Default points are computed on the first call after needLandmarkInit is set, which
	 * switchCamera does again; target must hold a non-null PointF for every landmark index (95).
	 */
	private boolean copyLandmarks(PointF[] target) {
		if (this.needLandmarkInit) {
			this.computeLandmarks();
			this.needLandmarkInit = false;
		}

		if (this.landmarks != null) {
			for(int index = 0; index < this.landmarks.length; ++index) {
				target[index].x = this.landmarks[index].x;
				target[index].y = this.landmarks[index].y;
			}

			return true;
		} else {
			return false;
		}
	}

	/**
	 * Creates the shared instance on the first call with a non-null activity that is not
	 * finishing; after that the argument is ignored until destroy clears the instance. Returns
	 * null while no instance exists and the activity is null or finishing.
	 */
	public static LiveCameraManager getInstance(Activity activity) {
		if (sInstance == null && activity != null) {
			if (activity != null && !activity.isFinishing()) {
				sInstance = new LiveCameraManager(activity);
			} else {
				return null;
			}
		}

		return sInstance;
	}

	private void computeLandmarks() {
		if (this.landmarks == null) {
			this.landmarks = new PointF[95];

			for(int index = 0; index < 95; ++index) {
				this.landmarks[index] = new PointF();
			}
		}

		float scaleY;
		float scaleX;
		// Seven indices get fixed coordinates defined for the base frame of baseWidth x baseHeight
		// and scaled to the preview; e.g. a 1280x720 preview doubles both, so index 39 in
		// landscape lands at about (193.96, 73.54). In portrait x uses the height ratio and y the
		// width ratio; all other indices keep their current values.
		if (this.landscapeMode) {
			float scaleW = (float)this.previewWidth / (float)this.baseWidth;
			scaleY = (float)this.previewHeight / (float)this.baseHeight;
			this.landmarks[39].x = scaleW * 96.98045F;
			this.landmarks[39].y = scaleY * 36.768097F;
			this.landmarks[45].x = scaleW * 90.18387F;
			this.landmarks[45].y = scaleY * 36.525116F;
			this.landmarks[51].x = scaleW * 80.76038F;
			this.landmarks[51].y = scaleY * 36.355556F;
			this.landmarks[57].x = scaleW * 73.83659F;
			this.landmarks[57].y = scaleY * 36.46944F;
			this.landmarks[66].x = scaleW * 90.85895F;
			this.landmarks[66].y = scaleY * 44.215195F;
			this.landmarks[71].x = scaleW * 80.53021F;
			this.landmarks[71].y = scaleY * 44.147713F;
			this.landmarks[78].x = scaleW * 85.84371F;
			this.landmarks[78].y = scaleY * 50.88611F;
		} else {
			scaleY = (float)this.previewHeight / (float)this.baseHeight;
			scaleX = (float)this.previewWidth / (float)this.baseWidth;
			this.landmarks[39].x = scaleY * 56.663044F;
			this.landmarks[39].y = scaleX * 74.875465F;
			this.landmarks[45].x = scaleY * 49.538357F;
			this.landmarks[45].y = scaleX * 74.72132F;
			this.landmarks[51].x = scaleY * 38.892017F;
			this.landmarks[51].y = scaleX * 74.61875F;
			this.landmarks[57].x = scaleY * 31.77602F;
			this.landmarks[57].y = scaleX * 74.484604F;
			this.landmarks[66].x = scaleY * 49.886257F;
			this.landmarks[66].y = scaleX * 84.35812F;
			this.landmarks[71].x = scaleY * 38.576107F;
			this.landmarks[71].y = scaleX * 84.14751F;
			this.landmarks[78].x = scaleY * 44.18642F;
			this.landmarks[78].y = scaleX * 91.90639F;
		}

		int index;
		// For a back camera every point is mirrored about a quarter of the preview dimension
		// (integer division), e.g. previewWidth 1280 in landscape gives x' = 320 - x; landscape
		// uses the width and portrait the height, matching mFaceDetWidth in fillFaceInfo.
		if (this.cameraHelper != null && !this.cameraHelper.isFrontCamera(this.cameraId)) {
			if (this.landscapeMode) {
				scaleX = (float)(this.previewWidth / 4);

				for(index = 0; index < this.landmarks.length; ++index) {
					this.landmarks[index].x = scaleX - this.landmarks[index].x;
				}
			} else {
				scaleX = (float)(this.previewHeight / 4);

				for(index = 0; index < this.landmarks.length; ++index) {
					this.landmarks[index].x = scaleX - this.landmarks[index].x;
				}
			}
		}

	}

	/**
	 * Returns true unconditionally, so callers that test it never take their not-ready branch.
	 */
	private synchronized boolean isCameraReady() {
		return true;
	}

	/**
	 * Reads the flash mode back from the camera parameters rather than torchEnabled, so it reports
	 * what the driver holds; errors count as off.
	 */
	public boolean isTorchOn() {
		if (this.camera == null) {
			return false;
		} else {
			try {
				if ("torch".equals(this.camera.getParameters().getFlashMode())) {
					return true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			return false;
		}
	}

	public boolean isFrontCamera() {
		return this.cameraHelper != null ? this.cameraHelper.isFrontCamera(this.cameraId) : false;
	}

	/**
	 * getSupportedFlashModes returns null on devices without flash; the resulting exception is
	 * caught and reported as no support.
	 */
	public boolean hasFlashSupport() {
		if (this.camera != null) {
			try {
				List<String> flashModes = this.camera.getParameters().getSupportedFlashModes();

				for(int index = 0; index < flashModes.size(); ++index) {
					if (flashModes.get(index).equalsIgnoreCase("auto") || flashModes.get(index).equalsIgnoreCase("torch")) {
						return true;
					}
				}
			} catch (Throwable e) {
				return false;
			}
		}

		return false;
	}

	public boolean isZoomSupported2() {
		try {
			if (this.camera == null) {
				return false;
			} else {
				Camera.Parameters params = this.camera.getParameters();
				return params.isZoomSupported();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Requires a live activity; recomputes the display rotation for the current camera, applies it
	 * and reports it through onRotate, swallowing any error.
	 */
	public void setOrientation(int newOrientation) {
		Activity activity = (Activity)this.activityRef.get();
		if (activity == null) {
		} else {
			this.orientation = newOrientation;
			this.updateCameraRotation();
			if (this.cameraHelper != null && this.camera != null) {
				try {
					this.displayRotation = CameraHelper.getDisplayOrientation(this.cameraId, this.orientation);
					this.camera.setDisplayOrientation(this.displayRotation);
					if (this.callback != null) {
						this.callback.onRotate(this.displayRotation);
					}
				} catch (Throwable e) {
				}

			}
		}
	}

	public synchronized void openCamera(boolean frontFacing) {
		if (this.activityRef == null) {
			LivingLog.log("LiveCameraManager openCamera mActivity == null");
		} else {
			Activity activity = (Activity)this.activityRef.get();
			if (activity == null) {
				LivingLog.log("LiveCameraManager openCamera mActivity.get() == null");
			} else {
				// A front request while a non-front camera (or none) is active closes it and
				// clears the id, so the front camera is picked below.
				if (frontFacing && !this.isFrontCamera()) {
					this.closeCamera();
					this.cameraId = -1;
				}

				// When the facing request changed and the current camera is not the default
				// facing, the camera is reopened; going back to non-front also restores the
				// default preference and disables face detection. Zeroing the preview size makes
				// chooseBestPreviewSize pick a fresh size.
				if (frontFacing != this.lastFrontFacing && this.isFrontCamera() != this.defaultFrontCamera) {
					if (!frontFacing) {
						this.cameraId = -1;
						this.preferFrontCamera = this.defaultFrontCamera;
						this.faceDetectEnabled.set(false);
					}

					this.closeCamera();
					this.previewWidth =  0;
					previewHeight = 0;
				}

				this.lastFrontFacing = frontFacing;
				if (this.orientationManager != null) {

					this.orientationManager.enable();
					this.updateCameraRotation();
					this.orientationManager.refreshOrientation(activity);
					this.deviceOrientation = this.orientationManager.getRelativeRotation();
				}

				if (this.camera == null) {
					if (this.cameraHelper == null) {
						this.cameraHelper = new CameraHelper();
					}

					// Camera ids are fixed here: 1 for front and 0 for back; defaultFrontCamera
					// only records the facing when the caller did not force the front camera.
					if (this.cameraId != -1) {
						this.camera = this.cameraHelper.openCamera(this.cameraId);
					} else if (this.preferFrontCamera || frontFacing) {
						this.camera = this.cameraHelper.openFrontCamera();
						this.cameraId = 1;
						if (!frontFacing) {
							this.defaultFrontCamera = true;
						}
					} else {
						this.camera = this.cameraHelper.openBackCamera();
						this.cameraId = VALUE_ONE - VALUE_ONE;
						if (!frontFacing) {
							this.defaultFrontCamera = false;
						}
					}

					// One retry after 500 ms, repeating the same choice of camera, when the first
					// open returned null.
					if (this.camera == null) {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						if (this.cameraHelper == null) {
							this.cameraHelper = new CameraHelper();
						}

						if (this.cameraId != -1) {
							this.camera = this.cameraHelper.openCamera(this.cameraId);
						} else if (this.preferFrontCamera || frontFacing) {
							this.camera = this.cameraHelper.openFrontCamera();
							this.cameraId = 1;
						} else {
							this.camera = this.cameraHelper.openBackCamera();
							this.cameraId = VALUE_ONE - VALUE_ONE;
						}
					}

					// setDisplayOrientation throws when the camera is still null, so cameraOpened
					// is set only after it succeeds; on failure closeCamera runs, which also fires
					// onCloseCameraSuccess, and the null check below reports onOpenCameraError.
					try {
						this.displayRotation = CameraHelper.getDisplayOrientation(this.cameraId, this.orientation);
						this.camera.setDisplayOrientation(this.displayRotation);
						this.cameraOpened.set(true);
					} catch (Throwable e) {
						e.printStackTrace();
						this.closeCamera();
					}
				}

				if (this.camera == null) {
					if (this.callback != null) {
						this.callback.onOpenCameraError();
					}

				} else {
					Camera.Parameters params = this.camera.getParameters();
					// false tries 1280x720 first, then 640x480, then the largest 16:9 size; any
					// nonzero code closes the camera and reports an error.
					if (this.chooseBestPreviewSize(params, false) != 0) {
						this.closeCamera();
						if (this.callback != null) {
							this.callback.onOpenCameraError();
						}

					} else {
						// Its result is ignored: when no mode can be set, params keeps the earlier
						// mode and the preview settings below are still applied.
						this.setFocusModeForDevice(this.camera, params);
						params.setPreviewSize(this.previewWidth, this.previewHeight);
						// 17 is ImageFormat.NV21, the layout the 3/2-sized buffers in
						// enablePreviewCallback are sized for.
						params.setPreviewFormat(17);
						this.camera.setParameters(params);
						this.refreshPreviewCallback();
						// Flash support is probed only for camera id 1; for other ids
						// flashAvailable keeps its previous value.
						if (this.cameraId == 1) {
							try {
								List<String> flashModes = this.camera.getParameters().getSupportedFlashModes();

								for(int index = 0; index < flashModes.size(); ++index) {
									if (flashModes.get(index).equalsIgnoreCase("auto") || flashModes.get(index).equalsIgnoreCase("torch")) {
										this.flashAvailable = true;
										break;
									}
								}
							} catch (Throwable e) {
								this.flashAvailable = false;
							}
						}

						this.checkPreviewSizeChanged();
						if (this.callback != null) {
							this.callback.onCameraPreviewSize(this.previewWidth, this.previewHeight, 4, this.displayRotation);
							this.callback.onCameraFaceFront(this.isFrontCamera());
							this.callback.onOpenCameraSuccess();
						}

					}
				}
			}
		}
	}

	/**
	 * Re-reads the field inside the detector's monitor so two concurrent calls release it only
	 * once.
	 */
	public void releaseGestureDetector() {
		GestureDetect detector = this.gestureDetector;
		if (detector != null) {
			synchronized(detector) {
				GestureDetect current = this.gestureDetector;
				if (current != null) {
					current.release();
					this.gestureDetector = null;
				}
			}
		}

	}

	public void setDeviceOrientation(int newOrientation) {
		this.orientation = newOrientation;
		this.updateCameraRotation();
	}

	public void setDefaultFrontCamera(boolean front) {
		this.preferFrontCamera = front;
	}

	public void setFaceLostTimeout(long timeoutMs) {
		this.faceLostTimeoutMs = timeoutMs;
	}

	/**
	 * The key is read only when trackFaces builds a detector, so it affects a detector created
	 * after this call.
	 */
	public void setFaceDetectEnabled(boolean enabled, String key) {
		this.faceDetectEnabled.set(enabled);
		authKey = key;
		this.refreshPreviewCallback();
	}

	/**
	 * Maps the view point to the driver's -1000..1000 space; e.g. x 270 of width 1080 gives
	 * 270*2000/1080 - 1000 = -500, and the view center maps to 0. areaWidth and areaHeight must be
	 * nonzero or the division throws.
	 */
	public void focusOnPoint(int x, int y, int areaWidth, int areaHeight) {
		int focusX = (x * FOCUS_COORD_RANGE / areaWidth - FOCUS_COORD_MAX);
		int focusY = (y * FOCUS_COORD_RANGE / areaHeight - FOCUS_COORD_MAX);

		if(displayRotation == 0) {
			if(isFrontCamera()) {
				focusX = -focusX;
			}
		}else if(displayRotation == 90) {
			focusX = -focusX;

			if(isFrontCamera()) {
				focusY  = -focusY;
			}
			int o = focusX;
			focusX = focusY;
			focusY  = o;

		}else if(displayRotation == 180) {
			focusX = -focusX;
			focusY  = -focusY;

			if(isFrontCamera()) {
				focusX = -focusX;
			}
		}else if(displayRotation == 270) {
			focusY = -focusY;
			if(isFrontCamera()) {
				focusY = -focusY;
			}
			int o = focusX;
			focusX = focusY;
			focusY  = o;
		}

		// 计算出对焦的坐标
		int left = (focusX - (FOCUS_RANGE_SPAN / 2));
		int top = (focusY - (FOCUS_RANGE_SPAN / 2));
		int right = (focusX + (FOCUS_RANGE_SPAN / 2));
		int bottom = (focusY + (FOCUS_RANGE_SPAN / 2));
		// Clamping only shrinks the square at an edge: a tap at x 0 gives focusX -1000, left -1100
		// clamped to -1000 and right -900, leaving a 100-wide area.
		if (left < -FOCUS_COORD_MAX) {
			left = -FOCUS_COORD_MAX;
		}

		if (top < -FOCUS_COORD_MAX) {
			top = -FOCUS_COORD_MAX;
		}

		if (right > FOCUS_COORD_MAX) {
			right = FOCUS_COORD_MAX;
		}

		if (bottom > FOCUS_COORD_MAX) {
			bottom = FOCUS_COORD_MAX;
		}
		this.focusOnRect(new Rect(left, top, right, bottom));

	}

	public void setGestureFindEnabled(boolean enabled) {
		LivingLog.i(TAG, "setGestureFind " + enabled);
		this.gestureFindEnabled.set(enabled);
		this.refreshPreviewCallback();
	}

	public void setCallback(LiveCameraManagerCallback newCallback) {
		this.callback = newCallback;
	}

	public void setLandscapeMode(boolean landscape) {
		this.landscapeMode = landscape;
	}

	/**
	 * Opens the camera when none exists or the facing request changed; if opening failed the
	 * camera is still null and the resulting exception is caught and printed. The texture is saved
	 * only after preview starts, and switchCamera reuses it.
	 */
	public void startPreview(SurfaceTexture texture, boolean frontFacing) {
		if (this.camera == null || this.lastFrontFacing != frontFacing) {
			this.openCamera(frontFacing);
		}

		if (texture != null) {
			try {
				this.camera.setPreviewTexture(texture);
				this.camera.startPreview();
				this.previewTexture = texture;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void setPreviewMode(int mode) {
		this.previewMode = mode;
	}

	/**
	 * Clamps to 0..getMaxZoom, e.g. 50 with a maximum of 30 becomes 30 and -3 becomes 0; returns
	 * false without a camera, without zoom support or on any exception.
	 */
	public boolean setZoom(int zoom) {
		try {
			if (this.camera == null) {
				return false;
			} else {
				Camera.Parameters params = this.camera.getParameters();
				if (params.isZoomSupported()) {
					if (zoom < 0) {
						zoom = 0;
					} else if (zoom > this.camera.getParameters().getMaxZoom()) {
						zoom = this.camera.getParameters().getMaxZoom();
					}

					params = this.camera.getParameters();
					params.setZoom(zoom);
					this.camera.setParameters(params);
					return true;
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
	}

	public synchronized void switchCamera(boolean retried) {
		if (this.activityRef != null) {
			Activity activity = (Activity)this.activityRef.get();
			if (activity == null) {
			} else if (activity.isFinishing()) {
			} else if (!CameraHelper.hasFrontCamera()) {
				Toast.makeText(activity, "没有前置摄像头", Toast.LENGTH_SHORT).show();
			} else {
				this.torchEnabled = false;
				this.closeCamera();
				if (this.callback != null) {
					this.callback.onSwitchCameraClose();
				}

				// Flips between the ids CameraHelper reports for 0 and 1; any other current id,
				// including -1, moves to the id for 0. defaultFrontCamera follows only when the
				// last request did not force the front camera.
				if (this.cameraId == CameraHelper.getCameraId(0)) {
					this.cameraId = CameraHelper.getCameraId(1);
					if (!this.lastFrontFacing) {
						this.defaultFrontCamera = true;
					}
				} else {
					this.cameraId = CameraHelper.getCameraId(0);
					if (!this.lastFrontFacing) {
						this.defaultFrontCamera = false;
					}
				}

				// Clearing the cached list makes chooseBestPreviewSize read the new camera's
				// sizes.
				this.supportedPreviewSizes = null;
				this.openCamera(this.lastFrontFacing);
				if (this.camera == null) {
				} else {
					try {
						if (this.previewTexture != null) {
							this.camera.setPreviewTexture(this.previewTexture);
							this.camera.startPreview();
						}
					} catch (Throwable e) {
						// On a failed preview restart the whole switch runs once more with retried
						// true; that call toggles cameraId again and so reopens the previously
						// used camera. A second failure reports onOpenCameraError.
						if (retried) {
							if (this.callback != null) {
								this.callback.onOpenCameraError();
							}
						} else {
							LivingLog.log("摄像头切换出现问题");
							this.switchCamera(true);
						}
					}
					// Mirroring of the default landmarks depends on camera facing, so they are
					// rebuilt on next use.
					this.needLandmarkInit = true;
				}
			}
		}
	}

	@Override
	public void onRotationChanged(int rotation) {
		this.deviceOrientation = rotation;
	}

	/**
	 * torchEnabled flips after the call whether or not setParameters succeeded, so it tracks
	 * requests; isTorchOn reads the real mode.
	 */
	public void toggleFlash() {
		if (this.torchEnabled) {
			this.turnFlashOff();
		} else {
			this.turnFlashOn();
		}

		this.torchEnabled ^= true;
	}

	public void turnFlashOff() {
		if (this.callback != null) {
			this.callback.onFlashOpen(false);
		}

		if (this.camera == null) {
		} else {
			try {
				Camera.Parameters params = this.camera.getParameters();
				params.setFlashMode("off");
				this.camera.setParameters(params);
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	public void turnFlashOn() {
		if (this.callback != null) {
			this.callback.onFlashOpen(true);
		}

		if (this.camera == null) {
		} else {
			try {
				Camera.Parameters params = this.camera.getParameters();
				params.setFlashMode("torch");
				this.camera.setParameters(params);
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Marks the camera closed, releases both detectors and drops the singleton and activity
	 * references; closeCamera is not called here.
	 */
	public void destroy() {
		this.cameraOpened.set(false);
		this.releaseGestureDetector();
		this.releaseFaceDetector();
		if (sInstance != null) {
			sInstance = null;
		}

		if (this.activityRef != null) {
			this.activityRef = null;
		}

	}

	public void setActivity(Activity activity) {
		this.activityRef = new WeakReference<>(activity);
	}
	public synchronized void closeCamera() {
		if (this.orientationManager != null) {
			this.orientationManager.disable();
		}

		this.cameraOpened.set(false);
		this.landmarkReady.set(false);
		if (this.camera != null) {
			try {
				// The preview callback is removed before stopPreview so no frame lands in buffers
				// that were just nulled; the texture detach is skipped when
				// RenderConfig.keepPreviewTexture is set. Errors from stop and release are
				// ignored, so the fields below are reset even then.
				this.disablePreviewCallback();
				if (!RenderConfig.keepPreviewTexture) {
					this.camera.setPreviewTexture((SurfaceTexture)null);
				}

				this.camera.stopPreview();
			} catch (Throwable e) {
			}

			try {
				this.camera.release();
			} catch (Throwable e) {
			}

			this.camera = null;
		}

		if (this.qhTracker != null) {
			this.qhTracker.uninit();
			this.qhTracker = null;
		}
		this.landmarkReady.set(false);
		if (this.pendingFrames != null) {
			this.pendingFrames.set(0);
		}
		// A detector built for this camera's size and facing is dropped so the next open builds a
		// matching one.
		releaseFaceDetector();
		if (this.callback != null) {
			this.callback.onCloseCameraSuccess();
		}

	}

	public void setEcoMode(boolean ecoMode) {
		this.ecoMode = ecoMode;
	}

	/**
	 * Enabling ORs the bits in; disabling ANDs faceFlags with flag XOR the constant literal, which
	 * keeps only bits set in exactly one of flag and that constant.
	 */
	public void setFaceFlag(int flag, boolean enabled) {
		if (enabled) {
			this.faceFlags |= flag;
		} else {
			this.faceFlags &= flag ^ 286331153;
		}

		this.refreshPreviewCallback();
	}

	public int getPreviewHeight() {
		return this.previewHeight;
	}

	public int getPreviewWidth() {
		return this.previewWidth;
	}

	/**
	 * When the first slot is null all 95 slots are filled with new points, so callers may pass an
	 * array of nulls.
	 */
	public boolean getLandmarks(PointF[] points, boolean useDefault) {
		if (points == null) {
			points = new PointF[95];
		}

		if (points[0] == null) {
			for(int index = 0; index < 95; ++index) {
				points[index] = new PointF();
			}
		}

		// landmarkReady is checked again under landmarkLock so cachedLandmarks is copied only
		// while still marked ready; otherwise useDefault chooses between the computed default
		// points and false.
		if (this.landmarkReady.get()) {
			synchronized(this.landmarkLock) {
				if (this.landmarkReady.get()) {
					if (this.cachedLandmarks != null) {
						for(int index = 0; index < this.cachedLandmarks.length; ++index) {
							points[index].x = this.cachedLandmarks[index].x;
							points[index].y = this.cachedLandmarks[index].y;
						}

						return true;
					} else {
						return useDefault ? this.copyLandmarks(points) : false;
					}
				} else {
					return useDefault ? this.copyLandmarks(points) : false;
				}
			}
		} else {
			return useDefault ? this.copyLandmarks(points) : false;
		}
	}

	public boolean fillFaceInfo(FaceUBaseSurface.FaceUFaceInfo[] infos, boolean useDefault) {

		if (infos != null && infos[0] != null) {
			FaceUBaseSurface.FaceUFaceInfo info = infos[0];
			if(info.mFacePoints != null) {
				boolean found = getLandmarks(info.mFacePoints, useDefault);
				// The size check rejects data from before a preview size change; found still
				// reflects getLandmarks even when mDetected ends up false.
				if (found && previewWidth != 0 && previewHeight != 0 && previewHeight == trackedHeight && previewWidth == trackedWidth) {
					info.mDetected = true;
					// Detection size is a quarter of the preview, with width and height swapped in
					// portrait: a 1280x720 preview gives 320x180 in landscape and 180x320 in
					// portrait.
					if (this.landscapeMode) {
						info.mFaceDetWidth = this.previewWidth / 4;
						info.mFaceDetHeight = this.previewHeight / 4;
					} else {
						info.mFaceDetWidth = this.previewHeight / 4;
						info.mFaceDetHeight = this.previewWidth / 4;
					}

					info.mFrontCamera = this.isFrontCamera();

					info.mOpenMouth = this.isMouthOpen;
					info.isHeadUD = this.isHeadUD;
					info.isHeadLR = this.isHeadLR;
					info.isEyeBlink = this.isEyeBlink;
					info.isEyebrowUp =	this.isEyebrowUp;

					info.mAngleX = this.faceAngles[0];
					info.mAngleY = this.faceAngles[1];
					info.mAngleZ = this.faceAngles[2];
				} else {
					info.mDetected = false;
				}

				// Only the first entry carries a face; every later entry is marked not detected.
				for(int index = 1; index < infos.length; ++index) {
					infos[index].mDetected = false;
				}
				return found;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera frameCamera) {
		if (this.camera != null) {
			if (data != null) {
				// Arrays other than the three current buffers come from an earlier registration
				// and are dropped without being re-queued.
				if (data != this.frameBuffer1 && data != this.frameBuffer2 && data != this.frameBuffer3) {
					return;
				} else if (!this.isCameraReady()) {
					if (this.useCallbackBuffer) {
						this.camera.addCallbackBuffer(data);
					}
				} else if (this.ecoMode && ++this.frameCounter % 2 == 0) {
					LivingLog.i(TAG, "enableEcoMode, drop frame.");
					if (this.useCallbackBuffer && this.camera != null) {
						this.camera.addCallbackBuffer(data);
					}
				} else {
					try {
						processPreviewFrame(data, frameCamera);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public String getFaceInfoString() {

		// Serializes under the same lock trackFaces fills it under; returns an empty string when
		// no face is currently valid.
		if(this.faceInfo != null && faceInfoValid.get()) {
			synchronized (this.faceInfo) {
				serialInfoCache = FUFaceInfo.serialInfo(faceInfo);
			}
			return serialInfoCache;
		}
		return "";
	}
	/**
	 * Returns null when gestures are disabled, no detector exists, or no gesture of an accepted
	 * type is found; otherwise returns the kept gestures as JSON.
	 */
	public String getGestureJson(boolean mirrored) {
		if (!this.gestureFindEnabled.get()) {
			return null;
		} else if (this.gestureDetector == null) {
			return null;
		} else {
			int count = this.gestureDetector.detect(this.gestureInfos);
			if (count > 0) {
				MTGestureInfo result = new MTGestureInfo();

				for(int index = 0; index < count; ++index) {
					GestureInfo gesture = this.gestureInfos[index];
					float x;
					float y;
					// For the front camera the choice between x and mirroredX depends on both the
					// mirrored flag and landscapeMode, with opposite pairings in the two modes,
					// and portrait flips y as 1.0 minus mirroredY; back-camera results are used as
					// detected.
					if (this.isFrontCamera()) {
						if (this.landscapeMode) {
							x = mirrored ? gesture.x : gesture.mirroredX;
							y = gesture.mirroredY;
						} else {
							x = mirrored ? gesture.mirroredX : gesture.x;
							y = 1.0F - gesture.mirroredY;
						}
					} else {
						x = gesture.x;
						y = gesture.y;
					}

					int type = gesture.type;
					// Only types 1 through 14 are kept; if none survive, null is returned just as
					// when nothing is detected.
					if (type > 0 && type < 15) {
						MTGestureInfo.GesturesBean bean = new MTGestureInfo.GesturesBean(type, x, y);
						result.gestures.add(bean);
					}
				}

				if (result.gestures.size() > 0) {
					return JSONUtil.toJson(result);
				}
			}

			return null;
		}
	}

	/**
	 * Returns 0 both when no camera is open and when reading the parameters fails.
	 */
	public int getMaxZoom2() {
		try {
			if (this.camera == null) {
				return 0;
			} else {
				Camera.Parameters params = this.camera.getParameters();
				return params.getMaxZoom();
			}
		} catch (Exception e) {
			return 0;
		}
	}

	public int getZoom2() {
		if (this.camera == null) {
			return 0;
		} else {
			try {
				Camera.Parameters params = this.camera.getParameters();
				return params.getZoom();
			} catch (Exception e) {
				return 0;
			}
		}
	}

	public boolean hasFrontCamera() {
		return !CameraHelper.hasFrontCamera() ? false : true;
	}

	/**
	 * Ignored when modelPath is empty or a detector already exists; on a negative init result the
	 * detector is dropped so getGestureJson returns null.
	 */
	public void initGestureDetect(String modelPath) {
		if (!TextUtils.isEmpty(modelPath)) {
			if (this.gestureDetector == null) {
				for(int index = 0; index < this.gestureInfos.length; ++index) {
					this.gestureInfos[index] = new GestureInfo();
				}

				this.gestureDetector = new GestureDetect();
				int result = this.gestureDetector.init(modelPath);
				if (result < 0) {
					Log.e(TAG, "getsture detect init fail");
					this.gestureDetector = null;
				}

			}
		}
	}

	/**
	 * Creates and initialises the tracker once; closeCamera uninitialises it and clears the field,
	 * so it must be called again after each close.
	 */
	public void initQhTracker() {
		if (this.qhTracker == null) {
			this.qhTracker = new QhTracker();
			this.qhTracker.init();
		}

	}

	/**
	 * Every method synchronizes on the tracker instance, so init, detection and uninit on one
	 * tracker never overlap; both detect methods return only the first face found, or null.
	 */
	public static class QhTracker {
		public synchronized QhFaceInfo detectFace(byte[] data, int width, int height) {
			QhFaceInfo[] faces = QhFaceApi.faceDetectYUV(data, width, height, -1);
			return faces != null && faces.length > 0 ? faces[0] : null;
		}

		public synchronized QhFaceInfo detectFaceWithRotation(byte[] data, int width, int height, int rotation) {
			// Rotation 0 maps to 0, 90 to 3, 180 to 2, and any other value, such as 270, keeps the
			// default 1; detectFace passes -1 instead.
			byte direction = 1;
			switch(rotation) {
				case 0:
					direction = 0;
					break;
				case 90:
					direction = 3;
					break;
				case 180:
					direction = 2;
			}

			QhFaceInfo[] faces = QhFaceApi.faceDetectYUV(data, width, height, direction);
			return faces != null && faces.length > 0 ? faces[0] : null;
		}

		public synchronized void init() {
			// The Exception is created only to attach a stack trace to the log entry.
			LivingLog.logWithStack(LiveCameraManager.getTag(), "QhTracker Init", new Exception("log"));
			QhFaceApi.qhFaceDetectInit(RenderConfig.faceModel, VALUE_ONE);
		}

		public synchronized void uninit() {
			LivingLog.logWithStack(LiveCameraManager.getTag(), "QhTracker Uninit", new Exception("log"));
			QhFaceApi.qhFaceDetectDestroy();
		}
	}
}
