/*
 * Tracks device orientation from sensor callbacks and snaps the raw angle to 0, 90, 180 or 270
 * only when it lies strictly within 10 degrees of one of them. Each change is reported to one
 * listener as a rotation relative to baseRotation. refreshOrientation resends the current relative
 * value on demand. The static helpers rewrite face landmark points, and the third 3D face angle,
 * in place. They choose a transform from the camera facing, the rotation and the mirror flag, and
 * use the frame size divided by the scale as the flip bounds.
 */
package com.bralefen.live.camera;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.hardware.Camera;
import android.view.OrientationEventListener;

import com.qihoo.faceapi.util.QhFaceInfo;

public class CameraOrientationManager extends OrientationEventListener {

	private IOrientationListener listener;
	private int currentRotation = 0;

	/**
	 * Set only to 0 in this class, so relative rotation equals currentRotation.
	 */
	private int baseRotation = 0;

	public CameraOrientationManager(Context context) {
		super(context);
	}

	public interface IOrientationListener {
		public void onRotationChanged(int rotation);
	}

	public int getRelativeRotation() {
		// Adding 360 keeps the dividend non-negative before the modulo; e.g. current 0 with base
		// 90 gives (0 - 90 + 360) % 360 = 270.
		return (currentRotation - baseRotation + 360) % 360;
	}

	@SuppressWarnings("deprecation")
	public void refreshOrientation(Activity activity) {

		if (activity != null && !activity.isFinishing()) {

			int rotation = activity.getWindowManager().getDefaultDisplay()
					.getRotation();
			// With the base reset to 0, the value sent below is simply currentRotation.
			baseRotation = 0;

			if (listener != null) {
				listener.onRotationChanged((currentRotation - baseRotation + 360) % 360);
			}
		}
	}

	public void setOrientationListener(IOrientationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onOrientationChanged(int orientation) {

		// Android reports ORIENTATION_UNKNOWN when the device is close to flat, so no rotation is
		// derived from it.
		if (orientation == ORIENTATION_UNKNOWN) {
			return;
		}

		int newRotation;

		// Readings outside the bands keep the previous rotation; e.g. 85 becomes 90, while 45, 80
		// or 350 fall through to the early return.
		if (orientation > 350 || orientation < 10) {
			newRotation = 0;
		} else if (orientation > 80 && orientation < 100) {
			newRotation = 90;
		} else if (orientation > 170 && orientation < 190) {
			newRotation = 180;
		} else if (orientation > 260 && orientation < 280) {
			newRotation = 270;
		} else {
			return;
		}

		// Suppresses repeat notifications while the device stays in the same band.
		if (currentRotation == newRotation) {
			return;
		}

		// currentRotation is updated only while a listener is set, so turns seen without a
		// listener are not recorded.
		if (listener != null) {
			currentRotation = newRotation;
			listener.onRotationChanged((newRotation - baseRotation + 360) % 360);
		}
	}

	/*
	根据摄像头、旋转角度和镜像调整人脸点坐标及人脸的第三个3D角度
	param_width / param_scale 与 param_height / param_scale (整数除法) 作为翻转的边界
	 */
	public static void rotateFacePoints(int param_camera_id, int param_rotation, QhFaceInfo param_qhfaceinfo, PointF[] param_pointf, boolean param_ismirror, int param_width, int param_height, int param_scale) {
		// Points and attrs_3D are modified in place; rotations other than 0, 90, 180 and 270 leave
		// both untouched.
		float[] temp;
		int i;
		float cur;
		if(param_camera_id == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			if(param_ismirror) {
				switch (param_rotation) {
					case 90:
						temp = param_qhfaceinfo.attrs_3D;
						// attrs_3D[2] shifts by the rotation in radians: plus pi/2 for 90, plus pi
						// for 180, minus pi/2 for 270.
						temp[2] += Math.PI / 2;
						for (i = 0; i < param_pointf.length; i++) {
							cur = param_pointf[i].x;
							param_pointf[i].x = param_pointf[i].y;
							param_pointf[i].y = cur;
						}
						break;
					case 180:
						temp = param_qhfaceinfo.attrs_3D;
						temp[2] += Math.PI;
						for (i = 0; i < param_pointf.length; i++) {
							// Bounds use integer division, so an odd size truncates; e.g. height
							// 721 with scale 2 gives a bound of 360.
							param_pointf[i].y = param_height / param_scale - param_pointf[i].y;
						}
						break;
					case 270:
						temp = param_qhfaceinfo.attrs_3D;
						temp[2] -= Math.PI / 2;
						for (i = 0; i < param_pointf.length; i++) {
							cur = param_pointf[i].x;
							// Swaps and flips both axes; e.g. width 720, height 1280, scale 2 maps
							// point (100, 50) to (360 - 50, 640 - 100) = (310, 540).
							param_pointf[i].x = param_width / param_scale - param_pointf[i].y;
							param_pointf[i].y = param_height / param_scale - cur;
						}
						break;
					case 0:
						for (i = 0; i < param_pointf.length; i++) {
							param_pointf[i].x = param_width / param_scale - param_pointf[i].x;
						}
						break;
					default:
						break;
				}
			} else {
				// Without mirroring the bounds are exchanged: rotation 0 flips x against height /
				// scale, and 180 flips y against width / scale.
				if (param_rotation == 0) {
					for (i = 0; i < param_pointf.length; i++) {
						param_pointf[i].x = param_height / param_scale - param_pointf[i].x;
					}
				} else if (param_rotation == 90) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] += Math.PI / 2;
					for (i = 0; i < param_pointf.length; i++) {
						cur = param_pointf[i].x;
						param_pointf[i].x = param_pointf[i].y;
						param_pointf[i].y = cur;
					}
				} else if (param_rotation == 180) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] += Math.PI;
					for (i = 0; i < param_pointf.length; i++) {
						param_pointf[i].y = param_width / param_scale - param_pointf[i].y;
					}
				} else if (param_rotation == 270) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] -= Math.PI / 2;
					for (i = 0; i < param_pointf.length; i++) {
						cur = param_pointf[i].x;
						param_pointf[i].x = param_height / param_scale - param_pointf[i].y;
						param_pointf[i].y = param_width / param_scale - cur;
					}
				}
			}
		} else {
			// The back camera turns the angle the other way from the front camera: 90 subtracts
			// pi/2 and 270 adds it.
			if(param_ismirror) {
				if (param_rotation == 0) {
					for (i = 0; i < param_pointf.length; i++) {
						// Rotation 0 leaves points unchanged because x is assigned to itself.
						param_pointf[i].x = param_pointf[i].x;
					}
				} else if (param_rotation == 90) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] -= Math.PI / 2;
					for (i = 0; i < param_pointf.length; i++) {
						cur = param_pointf[i].x;
						param_pointf[i].x = param_width / param_scale - param_pointf[i].y;
						param_pointf[i].y = cur;
					}
				} else if (param_rotation == 180) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] += Math.PI;
					for (i = 0; i < param_pointf.length; i++) {
						param_pointf[i].x = param_width / param_scale - param_pointf[i].x;
						param_pointf[i].y = param_height / param_scale - param_pointf[i].y;
					}
				} else if (param_rotation == 270) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] += Math.PI / 2;
					for (i = 0; i < param_pointf.length; i++) {
						cur = param_pointf[i].x;
						param_pointf[i].x = param_pointf[i].y;
						param_pointf[i].y = param_height / param_scale - cur;
					}
				}
			} else {
				if (param_rotation == 0) {
					for (i = 0; i < param_pointf.length; i++) {
						param_pointf[i].x = param_pointf[i].x;
					}
				} else if (param_rotation == 90) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] -= Math.PI / 2;
					for (i = 0; i < param_pointf.length; i++) {
						cur = param_pointf[i].x;
						// E.g. height 1280, scale 2, point (100, 50) becomes (640 - 50, 100) =
						// (590, 100).
						param_pointf[i].x = param_height / param_scale - param_pointf[i].y;
						param_pointf[i].y = cur;
					}
				} else if (param_rotation == 180) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] += Math.PI;
					for (i = 0; i < param_pointf.length; i++) {
						// Both axes flip, x against height / scale and y against width / scale, as
						// in the other unmirrored cases.
						param_pointf[i].x = param_height / param_scale - param_pointf[i].x;
						param_pointf[i].y = param_width / param_scale - param_pointf[i].y;
					}
				} else if (param_rotation == 270) {
					temp = param_qhfaceinfo.attrs_3D;
					temp[2] += Math.PI / 2;
					for (i = 0; i < param_pointf.length; i++) {
						cur = param_pointf[i].x;
						param_pointf[i].x = param_pointf[i].y;
						param_pointf[i].y = param_width / param_scale - cur;
					}
				}
			}
		}
	}

	/*
	前置摄像头时水平翻转人脸点坐标，镜像时以 param_width / param_scale 为边界，否则以 param_height / param_scale 为边界
	 */
	public static void mirrorFacePoints(int param_camera_id, int param_rotation, QhFaceInfo param_qhfaceinfo, PointF[] param_pointf, boolean param_ismirror, int param_width, int param_height, int param_scale) {
		// Back-camera points are left as they are; param_rotation and param_qhfaceinfo are not
		// read here.
		if(param_camera_id == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			if (param_ismirror) {
				for (int i = 0; i < param_pointf.length; i++) {
					// E.g. width 720, scale 2: x = 100 becomes 360 - 100 = 260.
					param_pointf[i].x = param_width / param_scale - param_pointf[i].x;
				}
			} else {
				for (int i = 0; i < param_pointf.length; i++) {
					param_pointf[i].x = param_height / param_scale - param_pointf[i].x;
				}
			}
		}
	}

}
