/*
 * Draws a caller-supplied 2D texture as a full quad and darkens it a little more on every draw, as
 * a fade toward a fixed floor. init builds the shader program, looks up its attribute and uniform
 * locations, allocates a texture through BaseShaderData, and sets the fade step from a frame
 * count. Each proc or proc_mirror call binds the input texture, lets BaseShaderData supply the
 * vertex data and MVP matrix, advances the fade, and draws a four-vertex triangle strip. flush
 * restarts the fade, and release frees the GL objects. All calls need a current GL context, and
 * init must succeed before any draw.
 */
package com.renroza;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.nativecore.utils.LogDebug;

import java.nio.FloatBuffer;

@SuppressLint({ "InlinedApi", "NewApi" })
public class BaseMaskShader {
	private static final String TAG = "BaseMaskShader";
	// Places vertices with uMVPMatrix and transforms texture coordinates with uSTMatrix, passing
	// only the resulting xy to the fragment stage.
	private static final String MASK_VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
			+ "uniform mat4 uSTMatrix;\n" + "attribute vec4 aPosition;\n"
			+ "attribute vec4 aTextureCoord;\n"
			+ "varying vec2 vTextureCoord;\n" + "void main() {\n"
			+ "  gl_Position = uMVPMatrix * aPosition;\n"
			+ "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" + "}\n";

	// Scales only the RGB channels by the alpha uniform and keeps the texel's own alpha, so a
	// lower uniform darkens the image rather than making it transparent.
	private static final String MASK_FRAGMENT_2D_SHADER = "precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "uniform float alpha;\n"
			+ "uniform sampler2D sTexture;\n"
			+ "void main() {\n"
			+ "  mediump vec4 piximg = vec4(0.0);\n"
			+ "  piximg = texture2D(sTexture, vTextureCoord);\n"
			+ "  mediump vec3 a = vec3(alpha, alpha, alpha);\n"
			+ "  piximg.rgb = piximg.rgb * a;\n"
			+ "  gl_FragColor = piximg;\n" + "}\n";
	// Upper limit of the accumulated fade, so the colour multiplier 1 - m_alpha_begin never drops
	// below 0.4.
	private static final float mask_max = 0.6f;

	private BaseShaderData m_shader_info = null;

	private float[] mMVPMatrix = new float[16];
	private float[] mSTMatrix = new float[16];

	// Fade accumulated so far. It grows by m_alpha_step on each draw, is capped at mask_max, and
	// is reset by init and flush.
	private float m_alpha_begin = 0.0f;
	private float m_alpha_step = 0.0f;
	private int mProgram = 0;

	private int[] m_texture_id = new int[1];

	// Sentinel for "not generated yet", so release skips deleting the texture when init never
	// produced an id.
	private int mTextureID = -12345;
	private int muMVPMatrixHandle = 0;
	private int muSTMatrixHandle = 0;
	private int maPositionHandle = 0;
	private int maTextureHandle = 0;
	// Looked up only to confirm the sampler exists; it is never set, so it keeps GL's default
	// value 0, which matches the GL_TEXTURE0 unit used when drawing.
	private int mSampleHandle = 0;

	private int m_alpha_handle = 0;

	public BaseMaskShader() {
		m_shader_info = new BaseShaderData();
	}

	// Compiles and links the mask shaders, then looks up each location in turn. It returns -1 if
	// linking fails or any name is missing, and returns a negative GL-check result if a GL error
	// is reported.
	private int ConfigParam() {
		int result = -1;
		mProgram = GlUtil.createProgram(MASK_VERTEX_SHADER,
				MASK_FRAGMENT_2D_SHADER);
		if (mProgram <= 0) {
			return result;
		}
		maPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
		result = GlUtil.checkGlError("glGetAttribLocation aPosition");
		if (result < 0) {
			return result;
		}
		if (maPositionHandle == -1) {
			return -1;
		}
		maTextureHandle = GLES20.glGetAttribLocation(mProgram,
				"aTextureCoord");
		result = GlUtil.checkGlError("glGetAttribLocation aTextureCoord");
		if (result < 0) {
			return result;
		}
		if (maTextureHandle == -1) {
			return -1;
		}
		muMVPMatrixHandle = GLES20
				.glGetUniformLocation(mProgram, "uMVPMatrix");
		result = GlUtil.checkGlError("glGetUniformLocation uMVPMatrix");
		if (result < 0) {
			return result;
		}
		if (muMVPMatrixHandle == -1) {
			return -1;
		}
		muSTMatrixHandle = GLES20
				.glGetUniformLocation(mProgram, "uSTMatrix");
		result = GlUtil.checkGlError("glGetUniformLocation uSTMatrix");
		if (result < 0) {
			return result;
		}
		if (muSTMatrixHandle == -1) {
			return -1;
		}
		mSampleHandle = GLES20.glGetUniformLocation(mProgram,
				"sTexture");
		result = GlUtil.checkGlError("glGetUniformLocation mSampleHandle");
		if (result < 0) {
			return result;
		}
		if (mSampleHandle == -1) {
			return -1;
		}
		
		m_alpha_handle = GLES20
				.glGetUniformLocation(mProgram, "alpha");
		result = GlUtil.checkGlError("glGetAttribLocation m_alpha_handle");
		if (result < 0) {
			return result;
		}
		if (m_alpha_handle == -1) {
			return -1;
		}
		
		// Reaching this point means every check passed, so this is the last non-negative
		// checkGlError value.
		return result;
	}

	// Advances the fade one step and uploads the multiplier. For example, with a step of 0.2 the
	// first three draws send 0.8, 0.6 and 0.4, and later draws stay at 0.4 because of the cap.
	private void alpha_proc() {
		m_alpha_begin += m_alpha_step;
		if (m_alpha_begin >= mask_max) {
			m_alpha_begin = mask_max;
		}
		LogDebug.i(TAG, "alpha_proc begin " + m_alpha_begin + " step "
				+ m_alpha_step + " max " + mask_max);
		// glUniform1f writes to the program in use, so this has to run after glUseProgram in
		// pri_proc.
		GLES20.glUniform1f(m_alpha_handle, 1.0f - m_alpha_begin);
	}

	// Shared draw path: mflag chooses mirrored vertex data, and wstep and hstep go to
	// BaseShaderData together with the matrix that is uploaded as uMVPMatrix. Any failed GL check
	// returns at once, without the cleanup at the end.
	private int pri_proc(SurfaceTexture st, int ofrm_texture_id, boolean tflag,
			boolean mflag, float wstep, float hstep) {
		int result = GlUtil.checkGlError("draw start");
		if (result < 0) {
			return result;
		}
		// Select the program.
		GLES20.glUseProgram(mProgram);
		result = GlUtil.checkGlError("glUseProgram");
		if (result < 0) {
			return result;
		}
		// st is used only when tflag is true, so a caller passing false may leave st null.
		if (tflag) {
			st.getTransformMatrix(mSTMatrix);
		} else {
			Matrix.setIdentityM(mSTMatrix, 0);
		}
		// The target is filled with opaque green before the quad is drawn over it.
		GLES20.glClearColor(0.0f, 1.0f, 0.0f, 1.0f);
		GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT
				| GLES20.GL_COLOR_BUFFER_BIT);
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		result = GlUtil.checkGlError("glActiveTexture");
		if (result < 0) {
			return result;
		}
		// Bind the texture to this unit.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ofrm_texture_id);
		result = GlUtil.checkGlError("glBindTexture");
		if (result < 0) {
			return result;
		}
		// Rotation is fixed at 0 here. mMVPMatrix is handed to get_buffer and then uploaded as it
		// stands.
		FloatBuffer pVertex = m_shader_info.get_buffer(0, mflag, wstep,
				hstep, mMVPMatrix);
		result = m_shader_info.setPointer(pVertex, maPositionHandle,
				maTextureHandle);
		if (result < 0) {
			return result;
		}
		// Copy the model / view / projection matrix over.
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mMVPMatrix,
				0);
		GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, mSTMatrix, 0);

		// Every successful draw moves the fade forward, so how fast it progresses depends on how
		// often proc is called.
		alpha_proc();

		// draw a fucking picture.
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
		result = GlUtil.checkGlError("glDrawArrays");
		if (result < 0) {
			return result;
		}
		GLES20.glFlush();
		// Done -- disable vertex array and texture.
		GLES20.glDisableVertexAttribArray(maPositionHandle);
		GLES20.glDisableVertexAttribArray(maTextureHandle);
		// Unbinds the texture and program so later GL users do not inherit this state.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
		GLES20.glUseProgram(0);
		return result;
	}

	// Deletes the texture and program and drops m_shader_info, so this instance cannot draw or be
	// re-initialised afterwards.
	public int release() {
		int result = 0;
		if (mTextureID > 0) {
			GLES20.glDeleteTextures(1, m_texture_id, 0);
		}
		if (mProgram > 0) {
			GLES20.glDeleteProgram(mProgram);
			mProgram = 0;
		}
		if (m_shader_info != null) {
			m_shader_info.release();
			m_shader_info = null;
		}
		return result;
	}

	private int createVertex() {
		Matrix.setIdentityM(mSTMatrix, 0);
		return 0;
	}

	// Restarts the fade from full brightness and keeps the current step.
	public void flush() {
		m_alpha_begin = 0;
		return;
	}

	public int getTextureId() {
		return mTextureID;
	}

	// Order matters: the ST matrix is reset, then the program and handles are set up, then the
	// texture is generated and configured. Any negative result stops the sequence.
	public int init(int frameNum) {
		int result = -1;
		// When frameNum is zero or negative, both the fade value and the step are left unchanged.
		if(frameNum > 0) {
			m_alpha_begin = 0;
			// Spreads the full fade over frameNum draws; for example, frameNum 3 gives a step of
			// 0.6 / 3 = 0.2.
			m_alpha_step = mask_max / frameNum;
		}
		result = createVertex();
		if (result < 0) {
			return result;
		}
		result = ConfigParam();
		if (result < 0) {
			return result;
		}
		// Passes 1, the same value BaseShader hands to BaseShaderData for its non-OES style.
		mTextureID = m_shader_info.gen_texture_id(1, m_texture_id);
		if (mTextureID < 0) {
			return -1;
		}
		result = m_shader_info.setTexParameter(1);
		if (result < 0) {
			return result;
		}
		LogDebug.i(TAG, "mask shader scale mTextureID " + mTextureID);
		return result;
	}

	public int proc(SurfaceTexture st, int ofrm_texture_id,
			boolean tflag, float wstep, float hstep) {
		// Draws without mirroring.
		return pri_proc(st, ofrm_texture_id, tflag, false, wstep, hstep);
	}

	public int proc_mirror(SurfaceTexture st, int ofrm_texture_id,
			boolean tflag, float wstep, float hstep) {
		// Draws the same quad with mirrored vertex data from BaseShaderData.
		return pri_proc(st, ofrm_texture_id, tflag, true, wstep, hstep);
	}
}
