package com.zalnenix;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.MotionEvent;

import com.nativecore.utils.LogDebug;
import com.bribenor.BaseGLUtils;
import com.bribenor.BaseModel;
import com.bribenor.BaseSurface;
import com.bribenor.SourceBaseSurface;

/**
 * Landmark renderer for a single hand. It draws the fingers and the palm, reports the gesture
 * recognized by MPHandsClassifier and rotates the hand by touch drags.
 */
public class MPHandsLandmarksBaseRender extends MPLandmarksBaseRender {
	public static final String TAG8 = "MediaPipe.MPHandsLandmarksBaseRender";

	public MPHandsClassifier classifier = new MPHandsClassifier(); // gesture classifier 手势分类器
	public int gestureIndex = 0; // 0 shows the tracked hand, otherwise the stored gesture gestureIndex - 1
	/**
	 * Landmark 2 comes first so drawJoints can join it to landmark 5 on its own; landmarks 5, 9,
	 * 13, 17 and 0 follow as the closed palm outline.
	 */
	public int[] jointIndices = {2, 5, 9, 13, 17, 0}; // wrist and finger joints landmark indices
	public float[] jointBuffer = new float[jointIndices.length * 3]; // wrist and finger joints buffer
	public int gestureCursor = 0; // gesture stepped through by nextGesture
	public GestureInterface gestureListener; // optional user gesture listener
	public int lastTouchX, lastTouchY, touchX, touchY; // user touch coordinate
	public int pitchAngle, yawAngle; // accumulated touch drag used as rotation

	/**
	 * Recognized gesture listener
	 */
	public interface GestureInterface {
		public void onGesture(int gesture);
	}

	public MPHandsLandmarksBaseRender(MPUtils.LandmarksInterface mp, GestureInterface gest) {
		super(mp, false);
		this.gestureListener = gest;
	}

	// draws each finger as a line strip through its part of the vertex array, the first one starting at the wrist
	@Override
	public void drawOverlay() {
		GLES20.glLineWidth(4.0f);

		// Strips of 5, 4, 4, 4 and 4 vertices cover landmarks 0 to 20, so this layout assumes
		// exactly 21 hand landmarks in that order.
		GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 0, 5);
		GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 5, 4);
		GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 9, 4);
		GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 13, 4);
		GLES20.glDrawArrays(GLES20.GL_LINE_STRIP, 17, 4);

		BaseGLUtils.checkGLError("glDrawArrays()");

		// draw the palm
		drawJoints();
	}

	/**
	 * Maps the landmarks to -1..1 with Y up, normalizes them (or shows the selected stored gesture),
	 * reports the recognized gesture and rotates the landmarks by the user's touch drags.
	 */
	@Override
	public int processLandmarks(int result) {
		// Forcing result to 1 keeps a stored gesture drawn even when no hand is tracked.
		if (gestureIndex != 0) {
			// a stored gesture is shown, so the hand is drawn without the tracked transformation
			Matrix.setIdentityM(mvpMatrix, 0);

			result = 1;
		}

		// With no hand, the listener gets gesture 0 and the drag rotation starts over at the next
		// detection.
		if (result == 0) {
			if (gestureListener != null)
				gestureListener.onGesture(0);

			pitchAngle = 0; // reset user pitch and rotate
			yawAngle = 0;

			return -1;
		}

		// map the landmarks from 0..1 image coordinates to -1..1 with Y pointing up
		for (int idx = 0; idx < 21; ++idx) {
			landmarks[idx * 3] = landmarks[idx * 3] * 2 - 1; // X
			landmarks[idx * 3 + 1] = 1 - landmarks[idx * 3 + 1] * 2; // Y
			landmarks[idx * 3 + 2] *= 2; // Z
		}

		if (gestureIndex != 0) {
			// show the keypoints of the selected stored gesture instead of the tracked hand
			float[] showpoints = classifier.getGestureLandmarks(gestureIndex - 1);

			// Copies landmarks.length floats, so the stored gesture must hold at least as many
			// floats as the tracked hand.
			System.arraycopy(showpoints, 0, landmarks, 0, landmarks.length);
		} else {
			// normalize landmarks
			MPLandmarksNormalization.normalize(result, landmarks, sourceWidth, sourceHeight);
		}
		LogDebug.i(TAG8, "begin");
		for (int i = 0;i< 21;i++) {
			LogDebug.i(TAG8,landmarks[i*3]+"f, "+landmarks[i*3+1]+"f, "+landmarks[i*3+2]+"f,");
		}
		LogDebug.i(TAG8, "end");
		// Classification runs before the drag rotation, so turning the hand by touch does not
		// change the reported gesture.
		if (gestureListener != null) {
			// predict a gesture based on the normalized landmarks currently stored in the renderer
			gestureListener.onGesture(classifier.classify(landmarks));
		}

		// accumulate the touch drag since the last frame
		yawAngle += touchX - lastTouchX;
		pitchAngle += touchY - lastTouchY;
		lastTouchX = touchX;
		lastTouchY = touchY;

		float[] transform = new float[16];

		// rotate around the Y axis by the horizontal drag
		Matrix.setIdentityM(transform, 0);
		// The drag becomes 0.01 rad per pixel, converted to degrees: a 100 px drag gives -100 / π
		// * 180 * 0.01 ≈ -57.3°.
		Matrix.rotateM(transform, 0, BaseGLUtils.normalizeAngle(-yawAngle / (float)Math.PI * 180 * 0.01f), 0, 1, 0);

		for (int h = 0; h < 21; ++h) {
			// The Y rotation leaves y unchanged, so the aspect ratio undone here is restored only
			// after the X rotation below.
			landmarks[h * 3 + 1] = landmarks[h * 3 + 1] * sourceHeight / sourceWidth; // undo the aspect ratio before rotating
			MPLandmarksNormalization.transformPoint(landmarks, h * 3, transform, 0, landmarks, h * 3);
		}

		// rotate around the X axis by the vertical drag
		Matrix.setIdentityM(transform, 0);
		Matrix.rotateM(transform, 0, BaseGLUtils.normalizeAngle(-pitchAngle / (float)Math.PI * 180 * 0.01f), 1, 0, 0);

		for (int h = 0; h < 21; ++h) {
			MPLandmarksNormalization.transformPoint(landmarks, h * 3, transform, 0, landmarks, h * 3);

			// restore the aspect ratio, flipping Y if the output is flipped
			if (isVerticalFlip())
				landmarks[h * 3 + 1] = -landmarks[h * 3 + 1] * sourceWidth / sourceHeight;
			else
				landmarks[h * 3 + 1] = landmarks[h * 3 + 1] * sourceWidth / sourceHeight;
		}

		return 0;
	}

	// draws the palm from the wrist and finger joints landmarks
	public final void drawJoints() {
		for (int h = 0; h < jointIndices.length; ++h) {
			jointBuffer[h * 3] = landmarks[jointIndices[h] * 3];
			jointBuffer[h * 3 + 1] = landmarks[jointIndices[h] * 3 + 1];
			jointBuffer[h * 3 + 2] = landmarks[jointIndices[h] * 3 + 2];
		}

		// This overwrites the first six vertices of the shared buffer, so it must run after the
		// point draw and the finger strips.
		vertexBuffer.put(jointBuffer).position(0);

		// skips the first joint and closes a loop through the other five
		GLES20.glDrawArrays(GLES20.GL_LINE_LOOP, 1, jointIndices.length - 1);

		// joins the first two joints
		GLES20.glDrawArrays(GLES20.GL_LINES, 0, 2);

		BaseGLUtils.checkGLError("glDrawArrays()");
	}

	/**
	 * Circular cycles a gesture index starting from 0. left = true steps forward, false steps backward.
	 */
	public String nextGesture(boolean left) {
		if (left == true) {
			// With 3 stored gestures the cursor runs 0..3: forward from 3 wraps to 0 and backward
			// from 0 goes to 3; 0 means the tracked hand.
			if (++gestureCursor > classifier.getGestureCount())
				gestureCursor = 0;
		} else {
			if (--gestureCursor < 0)
				gestureCursor = classifier.getGestureCount();
		}

		// The cursor is kept apart from gestureIndex, so a direct setGesture call does not move
		// where nextGesture steps from.
		setGesture(gestureCursor);

		return gestureCursor == 0 ? "None" : classifier.getGestureName(gestureCursor - 1);
	}

	/**
	 * Reports user touch points used for rotation of the model.
	 */
	public void onTouch(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();

		// ACTION_DOWN falls through to ACTION_MOVE, so a new touch sets the last and current
		// points equal and adds no drag; other actions leave the accumulated angles as they are.
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = x;
				lastTouchY = y;
			case MotionEvent.ACTION_MOVE:
				touchX = x;
				touchY = y;
		}
	}

	/**
	 * Shows the stored gesture index - 1 instead of the tracked hand (0 shows the tracked hand) and resets the rotation.
	 */
	public void setGesture(int index) {
		gestureIndex = index;
		pitchAngle = 0;
		yawAngle = 0;
	}

	@Override
	public int init(BaseModel[] model, SourceBaseSurface[] shader, BaseSurface surface, boolean flip) {
		int ret = super.init(model, shader, surface, flip);

		// The classifier is initialized only when the base init returned 0.
		if (ret == 0)
			classifier.init();

		return ret;
	}

	@Override
	public void release() {
		// the classifier is released only on the work thread
		if (getWorkThread() == Thread.currentThread())
			classifier.release();

		super.release();
	}
}
