package com.welsatix.glesutils;

import android.annotation.SuppressLint;
import android.os.Build;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Lint is silenced because each use of the newer EGL classes sits behind the SDK_INT check against
 * mBuildLimited.
 */
@SuppressLint("NewApi")
public class EglCore {
	private static final String TAG = "EglCore";
	public static final int mBuildVersion = Build.VERSION.SDK_INT;
	/**
	 * Flags are bits to be combined with |, e.g. FLAG_RECORDABLE | FLAG_TRY_GLES3 gives 0x03.
	 */
	public static final int FLAG_RECORDABLE = 0x01;
	public static final int FLAG_TRY_GLES3 = 0x02; // 尝试使用openGLES3.0
	public static final int EGL_RECORDABLE_ANDROID = 0x3142;
	public static final int EGL_OPENGL_ES2_BIT = 4; // 0x0004

  public static final int mBuildLimited = 18;  // Build.VERSION_CODES.JELLY_BEAN_MR2;
	public static final int mBuildLimitedEx = 21; // Build.VERSION_CODES.LOLLIPOP;

	private EglCore10 mEglCore10 = null;
	private EglCore14 mEglCore14 = null;

	/**
	 * Exactly one of mEglCore10 and mEglCore14 is set, by the same SDK test every method repeats.
	 * The getter for the other one returns null.
	 */
	public EglCore() {
		if (mBuildVersion < mBuildLimited) {
			mEglCore10 = new EglCore10();
		} else {
			mEglCore14 = new EglCore14();
		}
	}

	/**
	 * Creates an EGL context and a display object. 
	 * 
	 * @param sharedContext
	 *          in: EGL context from another environment/thread with which to
	 *          share textures and other objects.
	 * @param flags
	 *          in: configuration flags
	 */
	public EglCore(Object sharedContext, int flags) {
		// sharedContext must be the EGL class of the branch taken: javax EGLContext below API 18,
		// android.opengl.EGLContext from 18 on. Any other type throws ClassCastException; null
		// passes the cast.
		if (mBuildVersion < mBuildLimited) {
			mEglCore10 = new EglCore10((EGLContext) sharedContext, flags);
		} else {
			mEglCore14 = new EglCore14((android.opengl.EGLContext) sharedContext, flags);
		}
	}

	public EglCore(int flags) {
		if (mBuildVersion < mBuildLimited) {
			mEglCore10 = new EglCore10(flags);
		} else {
			mEglCore14 = new EglCore14(flags);
		}
	}

	/**
	 * Creates an EGL surface associated with an offscreen buffer.
	 */
	public Object createOffscreenSurface(int width, int height) {
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.createOffscreenSurface(width, height);
		} else {
			return mEglCore14.createOffscreenSurface(width, height);
		}
	}

	/**
	 * Creates an EGL surface associated with a Surface.
	 * 
	 * @param surface
	 *          in: Surface or SurfaceTexture
	 */
	public Object createWindowSurface(Object surface) {
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.createWindowSurface(surface);
		} else {
			return mEglCore14.createWindowSurface(surface);
		}
	}

	/**
	 * Gets the OpenGL ES version.
	 */
	public int getGlVersion() {
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.getGlVersion();
		} else {
			return mEglCore14.getGlVersion();
		}
	}

	/**
	 * return whether eglSurface is current.
	 */
	public boolean isCurrent(Object eglSurface) {
		// Surfaces passed in must come from this instance's create methods, since they are cast to
		// the branch's EGLSurface type.
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.isCurrent((EGLSurface) eglSurface);
		} else {
			return mEglCore14.isCurrent((android.opengl.EGLSurface) eglSurface);
		}
	}

	/**
	 * Makes our EGL context and surface current.
	 */
	public int makeCurrent(Object eglSurface) {
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.makeCurrent((EGLSurface) eglSurface);
		} else {
			return mEglCore14.makeCurrent((android.opengl.EGLSurface) eglSurface);
		}
	}

	/**
	 * Makes our EGL context and surface current.
	 */
	public int makeCurrent(Object drawSurface, Object readSurface) {
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.makeCurrent((EGLSurface) drawSurface, (EGLSurface) readSurface);
		} else {
			return mEglCore14.makeCurrent((android.opengl.EGLSurface) drawSurface, (android.opengl.EGLSurface) readSurface);
		}
	}

	/**
	 * Make the nothing surface to current
	 * 
	 */
	public int makeNothingCurrent() {
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.makeNothingCurrent();
		} else {
			return mEglCore14.makeNothingCurrent();
		}
	}

	/**
	 * Queries a string value.
	 */
	public String queryString(int what) {
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.queryString(what);
		} else {
			return mEglCore14.queryString(what);
		}
	}

	/**
	 * Discards all resources held by this class, notably the EGL context. This must be called from the
	 * thread where the context was created.
	 * <p>
	 * On completion, no context will be current.
	 */
	public void release() {
		// The delegate is dropped here, so any later call on this object throws
		// NullPointerException. release must be the last call.
		if (mBuildVersion < mBuildLimited) {
			mEglCore10.release();
			mEglCore10 = null;
		} else {
			mEglCore14.release();
			mEglCore14 = null;
		}
	}

	/**
	 * Destroys the specified surface. Note the EGLSurface won't actually be destroyed if it's still
	 * current 
	 */
	public void releaseSurface(Object eglSurface) {
		if (mBuildVersion < mBuildLimited) {
			mEglCore10.releaseSurface((EGLSurface) eglSurface);
		} else {
			mEglCore14.releaseSurface((android.opengl.EGLSurface) eglSurface);
		}
	}

	/**
	 * Sends the presentation time stamp to EGL.
	 * 
	 * @param nsecs
	 *          Timestamp, in nanoseconds.
	 */
	public void setPresentationTime(Object eglSurface, long nsecs) {
		if (mBuildVersion < mBuildLimited) {
			mEglCore10.setPresentationTime((EGLSurface) eglSurface, nsecs);
		} else {
			mEglCore14.setPresentationTime((android.opengl.EGLSurface) eglSurface, nsecs);
		}
	}

	/**
	 * Calls eglSwapBuffers. Use this to "publish" the current frame. Returns false on failure, in
	 * which case eglGetError() has the failure code.
	 */
	public boolean swapBuffers(Object eglSurface) {
		if (mBuildVersion < mBuildLimited) {
			return mEglCore10.swapBuffers((EGLSurface) eglSurface);
		} else {
			return mEglCore14.swapBuffers((android.opengl.EGLSurface) eglSurface);
		}
	}

	/**
	 * Logs the current EGL state.
	 */
	public static void logCurrent(String msg) {
		// Always delegates to EglCore10, whose logCurrent is empty, whatever the SDK level.
		EglCore10.logCurrent(msg);
	}

	public EglCore10 getEglCore10() {
		return mEglCore10;
	}

	public EglCore14 getEglCore14() {
		return mEglCore14;
	}
}
