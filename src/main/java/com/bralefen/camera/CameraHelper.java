/*
 * Uses the android.hardware.Camera API to find, open and describe cameras, and to compute the
 * rotations that a preview or captured image needs for the camera's mounting angle and facing. The
 * static methods marked synchronized share the class lock. Camera ids must be from 0 to below
 * getCameraCount. Most helpers check this and return 0, false or null when it fails, but
 * getImageOrientation passes the id straight to Camera.getCameraInfo.
 */
package com.bralefen.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.view.Display;
import android.view.Surface;

public class CameraHelper {

	public static synchronized int getPreviewRotation(int cameraId,
			int screenRotation) {
		int degrees = 0;
		// Any value other than the four Surface constants leaves 0 degrees.
		switch (screenRotation) {
		case Surface.ROTATION_0:
			degrees = 0;
			break;
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		CameraInfo2 cameraInfo = new CameraInfo2();
		// For an invalid id the fields stay 0, which matches CAMERA_FACING_BACK, so the result is
		// worked out as for a back camera mounted at 0.
		fillCameraInfo(cameraId, cameraInfo);

		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			// Front example: mounted at 270 with screen at 90 gives (270+90)%360 = 0, then 0 after
			// the mirror step. Back example: mounted at 90 with screen at 0 gives 90.
			degrees = (cameraInfo.orientation + degrees) % 360;
			degrees = (360 - degrees) % 360; // compensate the mirror
		} else {
			// Adding 360 before the modulo keeps the result non-negative when degrees is larger
			// than the mounting angle.
			degrees = (cameraInfo.orientation - degrees + 360) % 360;
		}
		return degrees;
	}

	/**
	 * Copies only facing and orientation from Camera.CameraInfo for callers.
	 */
	public static class CameraInfo2 {
		public int orientation;
		public int facing;
	}

	public static synchronized int getDisplayOrientation(Activity activity,
			int cameraId) {
		if (cameraId < 0 || cameraId >= getCameraCount() || activity == null) {
			return 0;
		}
		Display display = activity.getWindowManager().getDefaultDisplay();
		int rotation = display.getRotation();
		return getPreviewRotation(cameraId, rotation);
	}

	/**
	 * Returns the first id whose facing matches, or -1 when none does.
	 */
	public static int findCameraIdByFacing(int facing) {
		int numCameras = android.hardware.Camera.getNumberOfCameras();
		android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
		for (int i = 0; i < numCameras; ++i) {
			android.hardware.Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				return i;
			}
		}
		return -1;
	}

	public static synchronized void fillCameraInfo(int cameraId,
			CameraInfo2 cameraInfo) {
		if (cameraId < 0 || cameraId >= getCameraCount() || cameraInfo == null) {
			return;
		}

		CameraInfo info = new CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		cameraInfo.facing = info.facing;
		cameraInfo.orientation = info.orientation;
	}

	public static synchronized int getImageOrientation(int cameraId,
			int senserRotate) {

		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		try {
			Camera.getCameraInfo(cameraId, cameraInfo);
		} catch (RuntimeException e) {
			// Passes on the original cause with the id and rotation added to the message.
			throw new RuntimeException(e.getMessage() + ":cameraid=" + cameraId + " senserRotate=" + senserRotate, e.getCause());
		}
		// Integer division rounds to the nearest multiple of 90: 100 becomes 90, 300 becomes 270
		// and 350 becomes 360. The modulo below handles 360.
		senserRotate = ((senserRotate + 45) / 90) * 90; // round to the nearest multiple of 90
		int rotation = 0;
		if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotation = (cameraInfo.orientation - senserRotate + 360) % 360;
		} else { // back-facing
			// Back example: mounted at 90 with sensor at 100, rounded to 90, gives 180.
			rotation = (cameraInfo.orientation + senserRotate) % 360;
		}

		return rotation;
	}

	public int getCameraOrientation(int cameraId) {
		if (cameraId < 0 || cameraId >= getCameraCount()) {
			return 0;
		}
		CameraInfo2 info = new CameraInfo2();
		fillCameraInfo(cameraId, info);
		return info.orientation;
	}

	public boolean isFrontCamera(int cameraId) {
		if (cameraId < 0 || cameraId >= getCameraCount()) {
			return false;
		}
		CameraInfo2 info = new CameraInfo2();
		fillCameraInfo(cameraId, info);
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	public Camera openCamera(int cameraId) {
		Camera camera = null;
		// Returns null for an out-of-range id or when Camera.open throws.
		if (cameraId >= 0 && cameraId < getCameraCount()) {
			try {
				camera = Camera.open(cameraId);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return camera;
	}

	/**
	 * When no back camera exists, -1 is passed to Camera.open. Whatever it throws is swallowed
	 * without logging, leaving null.
	 */
	public Camera openBackCameraSilently() {
		Camera camera = null;
		try {
			camera = Camera.open(findCameraIdByFacing(CameraInfo.CAMERA_FACING_BACK));
		} catch (Throwable e) { }
		return camera;
	}
	
	/**
	 * Same as openBackCameraSilently but prints the stack trace of a failure.
	 */
	public Camera openBackCamera() {
		Camera camera = null;
		try {
			camera = Camera.open(findCameraIdByFacing(CameraInfo.CAMERA_FACING_BACK));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return camera;
	}

	public Camera openFrontCamera() {
		Camera camera = null;
		try {
			camera = Camera.open(findCameraIdByFacing(CameraInfo.CAMERA_FACING_FRONT));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return camera;
	}

	public void setCameraDisplayOrientation(Activity activity, int cameraId,
			Camera camera) {
		// camera must not be null. An invalid id or a null activity yields orientation 0.
		camera.setDisplayOrientation(getDisplayOrientation(activity, cameraId));
	}

	public static int getCameraCount() {
		return Camera.getNumberOfCameras();
	}
	
	public static boolean hasBackCamera (){
		int id = findCameraIdByFacing(CameraInfo.CAMERA_FACING_BACK);
		return id != -1;
	}
	
	public static boolean hasFrontCamera (){
		int id = findCameraIdByFacing(CameraInfo.CAMERA_FACING_FRONT);
		return id != -1;
	}
}
