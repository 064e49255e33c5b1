package com.zalnenix;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.nativecore.utils.LogDebug;
import com.bribenor.BaseGLUtils;
import com.bribenor.BaseRender;
import com.bribenor.SourceBaseSurface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Generic landmark point renderer. It draws the landmarks of an MPUtils.LandmarksInterface
 * as points, optionally with a perspective projection.
 */
public class MPLandmarksBaseRender extends BaseRender {
	public static final String TAG = "MediaPipe.MPLandmarksBaseRender";

	/**
	 * After the -1..1 mapping z runs 0..2: z = 0 gives a 10 px point with green 0.67, z = 0.5
	 * gives 5 px with green 0.33, and the size reaches 0 at z = 1.
	 */
	public static final String VERTEX_SHADER_DEPTH =
			// point size and color follow the depth of each landmark
			"attribute vec3 position;\n" +
					"uniform mat4 vertexMatrix;\n" +
					"varying float z;\n" +
					"void main() {\n" +
					"    gl_Position = vertexMatrix * vec4(position.x, position.y, 0.0, 1.0);\n" +
					"    gl_PointSize = (1.0 - position.z) * 10.0;\n" +
					"    z = (1.0 - position.z) / 1.5;\n" +
					"}";

	/**
	 * The attribute is fed three floats per vertex, so w takes the GL default of 1.
	 */
	public static final String VERTEX_SHADER_PLAIN =
			// landmarks transformed as they are
			"attribute vec4 position;\n" +
					"uniform mat4 vertexMatrix;\n" +
					"varying float z;\n" +
					"void main() {\n" +
					"    gl_Position = vertexMatrix * position;\n" +
					"    gl_PointSize = 5.0;\n" +
					"    z = 1.0;\n" +
					"}";

	public static final String FRAGMENT_SHADER =
			"precision mediump float;\n" +
					"varying float z;\n" +
					"void main() {\n" +
					"    gl_FragColor = vec4(0.0, z, 0.0, 1.0);\n" + // z sets the green channel
					"}";

	public final MPUtils.LandmarksInterface landmarksSource; // MediaPipe landmarks source
	public final boolean perspective; // use projection transformation with perspective or not

	public final String vertexShaderSource; // this class shader source
	public int programId, matrixLocation; // shader program and its vertexMatrix uniform location
	/**
	 * Bound to "position" before linking in onInitGLResource and used again by
	 * glVertexAttribPointer; both must see this same value.
	 */
	public final int attribLocation = 5; // attribute location bound to "position"
	public int landmarkCount;
	public int sourceWidth, sourceHeight;

	public final float[] mvpMatrix = new float[16],
			finalMatrix = new float[16],
			projectionMatrix = new float[16];
	public float[] landmarks;
	public FloatBuffer vertexBuffer;
	public final MPUtils.MPWapper landmarkInfo = new MPUtils.MPWapper();
	
	public MPLandmarksBaseRender(MPUtils.LandmarksInterface mp, boolean p) {
		landmarksSource = mp;
		perspective = p;

		// the perspective shader takes the points as they are, the other one sizes them by depth
		vertexShaderSource = perspective ? VERTEX_SHADER_PLAIN : VERTEX_SHADER_DEPTH;
	}

	/**
	 * Hook for extra drawing while the program is still in use.
	 */
	public void drawOverlay() {
	}

	/**
	 * Sets the source size used for the aspect ratio and, with {@link #perspective}, the projection matrix.
	 * Must be called on the work thread.
	 */
	public int setSourceSize2(int width, int height) {
		if (getWorkThread() != Thread.currentThread()){
			LogDebug.e(TAG, "setSourceSize() error! (getWorkThread() != Thread.currentThread())");
			return -1;
		} else if (width <= 0 || height <= 0) {
			LogDebug.e(TAG, "setSourceSize() error! (width <= 0 || height <= 0)");
			return -1;
		}

		// 63° vertical field of view, near plane 1, far plane 10000; a 1280x720 source gives an
		// aspect of about 1.78.
		if (perspective)
			Matrix.perspectiveM(projectionMatrix, 0, 63.0f, (float)width / height, 1f, 10000f);

		sourceWidth = width;
		sourceHeight = height;

		return 0;
	}

	/**
	 * Prepares the landmarks for drawing; a negative result skips the frame.
	 */
	public int processLandmarks(int result) {
		// A result of 0 means nothing to draw. In perspective mode the points are left as the
		// source gave them.
		if (result == 0)
			return -1;

		if (!perspective)
			// map the landmarks from 0..1 to -1..1
			for (int h = 0; h < landmarkCount; ++h) {
				landmarks[h * 3] = landmarks[h * 3] * 2 - 1; // x sign (+1 right and -1 left screen) x in range 0.0 to 1.0

				// Y points up unless the output is flipped
				if (isVerticalFlip()) {
					landmarks[h * 3 + 1] = landmarks[h * 3 + 1] * 2 - 1;
				} else {
					landmarks[h * 3 + 1] = 1 - landmarks[h * 3 + 1] * 2;
				}

				landmarks[h * 3 + 2] *= 2; // 0 to 1 => 0 to 2
			}

		return 0;
	}

	@Override
	public int onConfigGLResource(SourceBaseSurface[] surfaces) {
		if (landmarksSource == null)
			return -1;

		landmarkCount = landmarksSource.getLandmarksSize();

		// A count of 0 or less leaves the buffers unallocated and fails the configuration.
		if (landmarkCount <= 0)
			return -1;

		// 3 floats per landmark
		vertexBuffer = ByteBuffer.allocateDirect(landmarkCount * 3 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();

		// will receive the landmark points from getLandmarks callback
		landmarks = new float[landmarkCount * 3];

		return 0;
	}

	@Override
	public void preDrawTargetSurface(long outTimestamp) {

	}

	@Override
	public void onDrawTargetSurface(long outTimestamp) {
		// Fills landmarks and mvpMatrix for this timestamp; the return value decides whether the
		// frame is drawn.
		int pointCount = landmarksSource.getLandmarks(outTimestamp, landmarks, mvpMatrix, landmarkInfo,     1);

		// call subclass hooks
		if (processLandmarks(pointCount) < 0)
			return;

		// Array and buffer are both sized landmarkCount * 3, so the put always fits; put advances
		// the position, which is rewound so glVertexAttribPointer reads from the first vertex.
		vertexBuffer.put(landmarks).position(0);

		// feeds the vertex shader attribute "position"
		GLES20.glEnableVertexAttribArray(attribLocation);
		BaseGLUtils.checkGLError("glEnableVertexAttribArray()");

		GLES20.glVertexAttribPointer(attribLocation, 3, GLES20.GL_FLOAT, false, 0, vertexBuffer);
		BaseGLUtils.checkGLError("glVertexAttribPointer()");

		GLES20.glUseProgram(programId);
		BaseGLUtils.checkGLError("glUseProgram()");

		if (perspective){
			// projection applied on top of the landmarks matrix
			Matrix.multiplyMM(finalMatrix, 0, projectionMatrix, 0, mvpMatrix, 0);

			GLES20.glUniformMatrix4fv(matrixLocation, 1, false, finalMatrix, 0);
		} else {
			GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);
		}

		BaseGLUtils.checkGLError("glUniformMatrix4fv(vertexMatrix location)");

		// Draws starting at vertex index 0
		GLES20.glDrawArrays(GLES20.GL_POINTS, 0, landmarkCount);

		BaseGLUtils.checkGLError("glDrawArrays()");

		// anything else the subclass might need
		drawOverlay();

		// Unbinding only after drawOverlay lets subclasses draw with this program and vertex
		// buffer still in place.
		GLES20.glUseProgram(0);

		BaseGLUtils.checkGLError("glUseProgram(0)");
	}

	@Override
	public void onReleaseGLResource() {
		if (programId != 0) {
			GLES20.glDeleteProgram(programId);

			programId = 0;
		}

		// Clears any pending GL error so the next checkGLError does not report one raised here.
		GLES20.glGetError(); // reset GL error
	}

	@Override
	public void sourceSurfaceSizeChanged(SourceBaseSurface src) {
	}

	@Override
	public boolean isGLResourceInited() {
		return (programId != 0);
	}

	@Override
	public void onInitGLResource() {
		programId = GLES20.glCreateProgram();
		BaseGLUtils.checkGLError("glCreateProgram()");

		// A zero id from glCreateProgram goes straight to the release at the end.
		if (programId != 0) {
			// the attribute location is bound before linking
			GLES20.glBindAttribLocation(programId, attribLocation, "position");
			BaseGLUtils.checkGLError("glBindAttribLocation()");

			if (BaseGLUtils.linkProgram(programId, vertexShaderSource, FRAGMENT_SHADER) >= 0) {
				matrixLocation = GLES20.glGetUniformLocation(programId, "vertexMatrix");
				BaseGLUtils.checkGLError("glGetUniformLocation(program, vertexMatrix location)");

				return;
			}
		}

		// Reached when creation or linking failed; programId goes back to 0 so isGLResourceInited
		// reports false.
		onReleaseGLResource();
	}
}
