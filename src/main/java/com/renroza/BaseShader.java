/*
 * Draws a camera-style external OES texture or an ordinary 2D texture onto the current target as a
 * four-vertex triangle strip. A style value selects between the two fragment shaders: 0 means OES,
 * and any other value means 2D. The program is rebuilt whenever a draw asks for a different style
 * than the one currently built. init compiles the program for the starting style and has
 * BaseShaderData create and configure a texture. The proc variants differ in mirroring, rotation,
 * and whether the SurfaceTexture transform is applied, while proc_flip draws with a vertically
 * flipped MVP matrix. Clearing before each draw and its colour are set through set_clear and
 * set_clear_color, and release frees the GL objects.
 */
package com.renroza;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.nativecore.utils.LogDebug;

import java.nio.FloatBuffer;

@SuppressLint({ "InlinedApi", "NewApi" })
public class BaseShader {

	private static final String TAG = "BaseShader";
	// Places vertices with uMVPMatrix and transforms texture coordinates with uSTMatrix, passing
	// only xy on to the fragment shader.
	private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
			+ "uniform mat4 uSTMatrix;\n" + "attribute vec4 aPosition;\n"
			+ "attribute vec4 aTextureCoord;\n"
			+ "varying vec2 vTextureCoord;\n" + "void main() {\n"
			+ "  gl_Position = uMVPMatrix * aPosition;\n"
			+ "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n" + "}\n";

	// Chosen when the style is 0. It samples through samplerExternalOES, which needs the
	// GL_OES_EGL_image_external extension directive at the top.
	private static final String FRAGMENT_OES_SHADER = "#extension GL_OES_EGL_image_external : require\n"
			+ "precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "uniform samplerExternalOES sTexture;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
			+ "}\n";
	// Chosen for any non-zero style; it samples an ordinary sampler2D.
	private static final String FRAGMENT_2D_SHADER = "precision mediump float;\n"
			+ "varying vec2 vTextureCoord;\n"
			+ "uniform sampler2D sTexture;\n"
			+ "void main() {\n"
			+ "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" + "}\n";

	// Style of the program currently built. It decides the fragment shader, the texture target
	// bound while drawing, and the texture type requested in init.
	private int m_shader_style = 0;
	private BaseShaderData m_shader_info = null;

	private float[] mMVPMatrix = new float[16];
	private float[] mSTMatrix = new float[16];

	private int mProgram = 0;

	private int[] m_texture_id = new int[1];

	private int mTextureID = -12345;

	private int muMVPMatrixHandle = 0;
	private int muSTMatrixHandle = 0;
	private int maPositionHandle = 0;
	private int maTextureHandle = 0;
	// Only checked for existence and never set, so it keeps the default 0, which matches texture
	// unit 0.
	private int mSampleHandle = 0;
	private boolean m_bIsClear = true;

	// Clear colour used when m_bIsClear is true. The defaults give transparent black (0, 0, 0, 0).
	private float m_r = 0.0f;
	private float m_g = 0.0f;
	private float m_b = 0.0f;
	private float m_alpha = 0.0f;
	// Mirror flag used only by proc_mirror. It defaults to true, so proc_mirror mirrors unless
	// set_mirror_flag(false) is called.
	private boolean m_bIsMirror = true;

	public BaseShader() {
		m_shader_info = new BaseShaderData();
	}

	// Links VERTEX_SHADER with the fragment shader for m_shader_style and looks up all five
	// locations. It returns -1 on a link failure or a missing name, and a negative check result on
	// a GL error.
	private int ConfigParam() {
		int result = -1;
		mProgram = GlUtil.createProgram(
				VERTEX_SHADER,
				m_shader_style == 0 ? FRAGMENT_OES_SHADER
						: FRAGMENT_2D_SHADER);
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
		return result;
	}

	// Rebuilds the program only when the requested style differs from the built one. It records
	// the new style before calling ConfigParam, so a negative result means no usable program is in
	// place.
	private int changeFragmentShader(int styleparam) {
		if (m_shader_style == styleparam) {
			return 0;
		}
		m_shader_style = styleparam;
		GLES20.glDeleteProgram(mProgram);
		return ConfigParam();
	}

	// Shared draw path behind proc, proc_affine and proc_mirror: rotate and mflag go to
	// BaseShaderData, which supplies the vertex data used with mMVPMatrix. Any failed GL check
	// returns right away and skips the unbinding at the end.
	private int pri_proc(SurfaceTexture st, int styleparam,
			int ofrm_texture_id, boolean tflag, boolean mflag, float wstep,
			float hstep, int rotate) {
		int result = changeFragmentShader(styleparam);
		if (result < 0) {
			return result;
		}
		result = GlUtil.checkGlError("draw start");
		if (result < 0) {
			return result;
		}
		// Select the program.
		GLES20.glUseProgram(mProgram);
		result = GlUtil.checkGlError("glUseProgram");
		if (result < 0) {
			return result;
		}
		// st is dereferenced only when tflag is true; otherwise the identity leaves texture
		// coordinates unchanged.
		if (tflag) {
			st.getTransformMatrix(mSTMatrix);
		} else {
			Matrix.setIdentityM(mSTMatrix, 0);
		}
		// With clearing turned off, the quad is drawn over whatever the target already holds.
		if (m_bIsClear) {
			GLES20.glClearColor(m_r, m_g, m_b, m_alpha);
			GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT
					| GLES20.GL_COLOR_BUFFER_BIT);
		}
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		result = GlUtil.checkGlError("glActiveTexture");
		if (result < 0) {
			return result;
		}
		// The bind target has to match the sampler type in the linked shader, so style 0 binds as
		// an external OES texture and every other style binds as GL_TEXTURE_2D.
		int mode = GLES20.GL_TEXTURE_2D;
		if (styleparam == 0) {
			mode = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		}
		// Bind the texture to this unit.
		GLES20.glBindTexture(mode, ofrm_texture_id);
		result = GlUtil.checkGlError("glBindTexture");
		if (result < 0) {
			return result;
		}
		FloatBuffer pVertex = m_shader_info.get_buffer(rotate, mflag, wstep,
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
		// Unbinds on the same target the texture was bound to.
		GLES20.glBindTexture(mode, 0);
		GLES20.glUseProgram(0);
		return result;
	}

	// The style is stored before ConfigParam so the matching fragment shader is linked. The same
	// style is then passed to BaseShaderData to create and configure the texture.
	public int init(int styleparam) {
		int result = -1;
		m_shader_style = styleparam;
		result = createVertex();
		if (result < 0) {
			return result;
		}
		result = ConfigParam();
		if (result < 0) {
			return result;
		}

		mTextureID = m_shader_info.gen_texture_id(m_shader_style, m_texture_id);
		if (mTextureID < 0) {
			return -1;
		}
		
		result = m_shader_info.setTexParameter(m_shader_style);
		if (result < 0) {
			return result;
		}
		LogDebug.i(TAG, "base shader scale mTextureID " + mTextureID);
		return result;
	}
	
	// Same sequence as pri_proc, except that the SurfaceTexture transform is always used, so st
	// must not be null, and no rotation or mirroring is requested.
	public int proc_flip(SurfaceTexture st, int styleparam,
			int ofrm_texture_id, float wstep, float hstep) {
		int result = changeFragmentShader(styleparam);
		if (result < 0) {
			return result;
		}
		result = GlUtil.checkGlError("draw start");
		if (result < 0) {
			return result;
		}
		// Select the program.
		GLES20.glUseProgram(mProgram);
		result = GlUtil.checkGlError("glUseProgram");
		if (result < 0) {
			return result;
		}
		st.getTransformMatrix(mSTMatrix);
		if (m_bIsClear) {
			GLES20.glClearColor(m_r, m_g, m_b, m_alpha);
			GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT
					| GLES20.GL_COLOR_BUFFER_BIT);
		}
		// Set the active texture unit to texture unit 0.
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		result = GlUtil.checkGlError("glActiveTexture");
		if (result < 0) {
			return result;
		}
		int mode = GLES20.GL_TEXTURE_2D;
		if (styleparam == 0) {
			mode = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
		}
		// Bind the texture to this unit.
		GLES20.glBindTexture(mode, ofrm_texture_id);
		result = GlUtil.checkGlError("glBindTexture");
		if (result < 0) {
			return result;
		}
		FloatBuffer pVertex = m_shader_info.get_buffer(0, false, wstep,
				hstep, mMVPMatrix);
		result = m_shader_info.setPointer(pVertex, maPositionHandle,
				maTextureHandle);
		if (result < 0) {
			return result;
		}
		
		// Replaces whatever get_buffer left in mMVPMatrix with an identity whose Y scale
		// (column-major index 5) is -1, which turns the quad upside down.
		Matrix.setIdentityM(mMVPMatrix, 0);
		mMVPMatrix[5] = -1;
		
		// Copy the model / view / projection matrix over.
		GLES20.glUniformMatrix4fv(muMVPMatrixHandle, 1, false, mMVPMatrix,
				0);
		GLES20.glUniformMatrix4fv(muSTMatrixHandle, 1, false, mSTMatrix, 0);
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
		GLES20.glBindTexture(mode, 0);
		GLES20.glUseProgram(0);
		return result;
	}

	// Frees the texture if one was generated and the program if one exists, and drops
	// m_shader_info, so the instance is not usable for drawing afterwards.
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

	// Only stored here; the colour takes effect on the next draw that clears.
	public void set_clear_color(float r, float g, float b, float alpha) {
		m_r = r;
		m_g = g;
		m_b = b;
		m_alpha = alpha;
		return;
	}

	private int createVertex() {
		Matrix.setIdentityM(mSTMatrix, 0);
		return 0;
	}

	public int getTextureId() {
		return mTextureID;
	}

	public int proc(SurfaceTexture st, int styleparam,
			int ofrm_texture_id, boolean tflag, float wstep, float hstep) {
		return pri_proc(st, styleparam, ofrm_texture_id, tflag, false, wstep,
				hstep, 0);
	}

	public int proc_affine(SurfaceTexture st, int styleparam,
			int ofrm_texture_id, boolean tflag, float wstep, float hstep,
			int rotate) {
		// Converts the caller's angle to 360 - rotate before passing it on; for example, rotate 90
		// reaches BaseShaderData as 270.
		return pri_proc(st, styleparam, ofrm_texture_id, tflag, false, wstep,
				hstep, 360 - rotate);
	}

	public int proc_mirror(SurfaceTexture st, int styleparam,
			int ofrm_texture_id, boolean tflag, float wstep, float hstep) {
		// Mirrors only while m_bIsMirror is true; otherwise this behaves the same as proc.
		return pri_proc(st, styleparam, ofrm_texture_id, tflag, m_bIsMirror,
				wstep, hstep, 0);
	}

	// Controls whether each draw clears colour and depth first.
	public void set_clear(boolean bFlag) {
		m_bIsClear = bFlag;
		return;
	}

	public void set_mirror_flag(boolean bFlag) {
		m_bIsMirror = bFlag;
		return;
	}
}
