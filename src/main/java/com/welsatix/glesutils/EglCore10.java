package com.welsatix.glesutils;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.welsatix.utils.MTLog;

import java.util.Arrays;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Core EGL state (display, context, config).
 * <p>
 * The EGLContext must only be attached to one thread at a time. This class is not thread-safe.
 */

@SuppressLint("NewApi")
public final class EglCore10 {
	private static final String TAG = "EglCore10";
	private static final int mEGLContextClientVersion = 2; // GLES 2.0, API 8+
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	private EGL10 mEgl = null;
	private EGLDisplay mEGLDisplay = EGL10.EGL_NO_DISPLAY;
	private EGLConfig mEGLConfig = null;
	private EGLConfig mEGLPBConfig = null; // EGLConfig for PBuffer
	private EGLContext mEGLContext = EGL10.EGL_NO_CONTEXT;
	private EGLContext mEGLShareContext = EGL10.EGL_NO_CONTEXT;

	private int mGlVersion = -1;
	private MTEGLConfigChooser mEglConfigChooser;
	private int mInitFlags;

	/*
	 * Desired sizes in bits: red, green, blue, alpha, depth, stencil.
	 */
	private int[] mConfigAttribs = { 8, 8, 8, 8, 16, 8 };

	public class MTEGLConfigChooser {
		public int[] configAttribs;

		/**
		 * Construct
		 *
		 * @param r
		 *            specifies the desired red size in bits, or EGL_DONT_CARE.
		 * @param g
		 *            specifies the desired green size in bits, or EGL_DONT_CARE.
		 * @param b
		 *            specifies the desired blue size in bits, or EGL_DONT_CARE.
		 * @param a
		 *            specifies the desired alpha size in bits, or EGL_DONT_CARE.
		 * @param depth
		 *            specifies the desired depth_size in bits, or EGL_DONT_CARE.
		 * @param stencil
		 *            specifies the desired stencil_size in bits, or EGL_DONT_CARE.
		 */
		public MTEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
			configAttribs = new int[] { r, g, b, a, depth, stencil };
		}

		/**
		 * Construct
		 * 
		 * @param configAttribs
		 *            specifies the desired sizes in bits.
		 */
		public MTEGLConfigChooser(int[] configAttribs) {
			this.configAttribs = configAttribs;
		}

		/**
		 * Get one EGLConfig usable for PBuffer surfaces with the wanted color sizes; null if none matches.
		 */
		public EGLConfig choosePBConfig(EGL10 egl, EGLDisplay display) {
			// Only colour sizes and the PBUFFER bit are requested; the trailing 0, EGL_NONE lies
			// past the terminator and is ignored.
			int mEGLPBufferAttribs[] = { EGL10.EGL_RED_SIZE, configAttribs[0], EGL10.EGL_GREEN_SIZE,
					configAttribs[1], EGL10.EGL_BLUE_SIZE, configAttribs[2], EGL10.EGL_ALPHA_SIZE,
					configAttribs[3], EGL10.EGL_SURFACE_TYPE, EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE, 0,
					EGL10.EGL_NONE };

			int[] configNum = new int[1];
			EGLConfig[] configs = new EGLConfig[1];

			if (!egl.eglChooseConfig(display, mEGLPBufferAttribs, configs, 1, configNum)
					|| configNum[0] <= 0) {
				return null;
			}
			return configs[0];
		}

		/**
		 * Get one EGLConfig match the ConfigAttribs best. if find it do not; then return by closest rules.
		 * 
		 * @param flags
		 *            in: configuration flags, such as FLAG_RECORDABLE
		 * @param glVersion
		 *            in: major OpenGL ESversion,such as 2,3
		 */
		public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display, int flags, int glVersion) {
			int renderableType = EglCore.EGL_OPENGL_ES2_BIT;
			if (glVersion >= 3) {
				renderableType |= 0x0040; // EGL_OPENGL_ES3_BIT_KHR
			}

			EGLConfig bestConfig = null;

			// The list ends at the first EGL_NONE, so the EGL_NONE, 0 pair is inert until
			// FLAG_RECORDABLE overwrites it with EGL_RECORDABLE_ANDROID, 1. The final EGL_NONE
			// then terminates the list. Stencil size is not requested here.
			final int[] specAttrs = { EGL10.EGL_RED_SIZE, configAttribs[0], EGL10.EGL_GREEN_SIZE,
					configAttribs[1], EGL10.EGL_BLUE_SIZE, configAttribs[2], EGL10.EGL_ALPHA_SIZE,
					configAttribs[3], EGL10.EGL_DEPTH_SIZE, configAttribs[4], EGL10.EGL_RENDERABLE_TYPE,
					renderableType, EGL10.EGL_NONE, 0, // placeholder for recordable [@-3]
					EGL10.EGL_NONE };

			if ((flags & EglCore.FLAG_RECORDABLE) != 0) {
				specAttrs[specAttrs.length - 3] = EglCore.EGL_RECORDABLE_ANDROID;
				specAttrs[specAttrs.length - 2] = 1;
			}
			EGLConfig[] configs = new EGLConfig[1];
			int[] numConfigs = new int[1];

			if (egl.eglChooseConfig(display, specAttrs, configs, configs.length, numConfigs)
					&& numConfigs[0] > 0) {
				return configs[0];
			}

			// This fallback asks only for GLES 2 renderability. The recordable flag and the wanted
			// sizes no longer filter; they only steer the pick below.
			int[] configSpec = new int[] { EGL10.EGL_RENDERABLE_TYPE, EglCore.EGL_OPENGL_ES2_BIT,
					EGL10.EGL_NONE };

			// No configs? Ask for any config renderable with GLES 2
			if (!egl.eglChooseConfig(display, configSpec, null, 0, numConfigs) || numConfigs[0] <= 0) {
				MTLog.e("device_policy", "Can not select an EGLConfig for rendering.");
				return null;
			}

			/* cycle through and pick one intelligently */
			int configNum = numConfigs[0];
			ConfigValue[] configValues = new ConfigValue[configNum];

			configs = new EGLConfig[configNum];
			// The first call passed a null array to get only the count; this call fills configs
			// with that many entries.
			egl.eglChooseConfig(display, configSpec, configs, configNum, numConfigs);

			for (int i = 0; i < configNum; i++) {
				configValues[i] = new ConfigValue(egl, display, configs[i]);
			}

			ConfigValue cfgAttribs = new ConfigValue(this.configAttribs);
			Arrays.sort(configValues);

			// Narrows [left, right) by comparing the wanted value with the middle entry, over the
			// configs sorted by value. best is then left + 1, or left when left is the
			// last index. With one config the loop never runs and best is 0.
			int left = 0;
			int right = configNum;
			int i;
			while (left < right - 1) {
				i = (left + right) / 2;

				if (cfgAttribs.compareTo(configValues[i]) < 0) {
					right = i;
				} else {
					left = i;
				}

			}
			int best = (left != configNum - 1) ? left + 1 : left;
			bestConfig = configValues[best].config;

			// out put the closest Config
			MTLog.w("cocos2d", "Can't find EGLConfig match: " + cfgAttribs + ", instead of closest one:"
					+ configValues[best]);

			return bestConfig;
		}

		/**
		 * Get the result of a EGLConfig's value of attributes
		 * 
		 */
		private int findConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute,
				int defaultValue) {
			int[] aValue = new int[1];

			// A failed query yields defaultValue. Callers pass 0, which calcValue treats as the
			// attribute being absent.
			if (egl.eglGetConfigAttrib(display, config, attribute, aValue)) {
				return aValue[0];
			}

			return defaultValue;
		}

		/**
		 * CLass of Config's attributes
		 * 
		 */
		public class ConfigValue implements Comparable<ConfigValue> {
			public int[] configAttribs;
			public int value = 0;
			public EGLConfig config = null;

			public ConfigValue(EGL10 egl, EGLDisplay display, EGLConfig config) {
				this.config = config;

				this.configAttribs = new int[] { findConfigAttrib(egl, display, config,
						EGL10.EGL_RED_SIZE, 0), findConfigAttrib(egl, display, config,
						EGL10.EGL_GREEN_SIZE, 0), findConfigAttrib(egl, display, config,
						EGL10.EGL_BLUE_SIZE, 0), findConfigAttrib(egl, display, config,
						EGL10.EGL_ALPHA_SIZE, 0), findConfigAttrib(egl, display, config,
						EGL10.EGL_DEPTH_SIZE, 0), findConfigAttrib(egl, display, config,
						EGL10.EGL_STENCIL_SIZE, 0) };

				calcValue();
			}

			public ConfigValue(int[] configAttribs) {
				this.configAttribs = configAttribs;

				calcValue();
			}

			/**
			 * Packs a config into one int so compareTo can rank it. Alpha presence adds
			 * 0x40000000, depth 0x20000000 and stencil 0x10000000, and these outrank any size.
			 * Then alpha%16 goes in bits 24-27, green 20-23, blue 16-19, red 12-15, depth%64 in
			 * bits 6-11 and stencil%64 in bits 0-5. For {8,8,8,8,16,8} the value is 0x78888408.
			 * Sizes wrap, so a 16-bit colour channel adds nothing beyond its presence bit. The
			 * maximum is 0x7FFFFFFF, so the sum never goes negative.
			 */
			private void calcValue() {
				if (configAttribs[4] > 0) {
					value += 0x20000000;
					value += (configAttribs[4] % 64) << 6;
				}

				if (configAttribs[5] > 0) {
					value += 0x10000000;
					value += configAttribs[5] % 64;
				}

				if (configAttribs[3] > 0) {
					value += 0x40000000;
					value += (configAttribs[3] % 16) << 24;
				}

				if (configAttribs[1] > 0)
					value += (configAttribs[1] % 16) << 20;
				if (configAttribs[2] > 0)
					value += (configAttribs[2] % 16) << 16;
				if (configAttribs[0] > 0)
					value += (configAttribs[0] % 16) << 12;

			}

			/**
			 * Values are never negative, so plain comparison orders them exactly as calcValue
			 * ranks them.
			 */
			public int compareTo(ConfigValue another) {
				if (value < another.value)
					return -1;
				if (value > another.value)
					return 1;

				return 0;
			}

			/**
			 * Channel sizes are joined without separators in alpha, blue, green, red order, e.g.
			 * 8888 for four 8-bit channels.
			 */
			public String toString() {
				return "{ color: " + configAttribs[3] + configAttribs[2] + configAttribs[1]
						+ configAttribs[0] + ";" + " depth: " + configAttribs[4] + "; stencil: "
						+ configAttribs[5] + ";}";
			}
		}
	}

	/**
	 * Prepares EGL. We want a GLES context.
	 * <p>
	 * Equivalent to EglCore() flags = 0;
	 */
	public EglCore10() {
		this(null, 0);
	}

	/**
	 * Creates an EGL context and a display object. 
	 * 
	 * @param sharedEglContext
	 *          in: EGL context from another environment/thread with which to
	 *          share textures and other objects.
	 * @param flags
	 *          in: configuration flags
	 */
	public EglCore10(EGLContext sharedEglContext, int flags) {
		// A null shared context keeps EGL_NO_CONTEXT, so nothing is shared. Failures come back
		// from init() as codes and are not checked here, though checkEglError inside init can
		// still throw.
		if (sharedEglContext != null) {
			mEGLShareContext = sharedEglContext;
		}
		mInitFlags = flags;
		init();
	}

	/**
	 * Perpares EGL display and context.
	 * 
	 * @param flags
	 *          in: configuration flags, such as FLAG_RECORDABLE
	 */
	public EglCore10(int flags) {
		// Unlike the other constructors this one throws on failure, always asks for GLES 2, shares
		// no context and does not store flags. Only FLAG_RECORDABLE has an effect, through
		// chooseConfig.
		mEgl = (EGL10) EGLContext.getEGL();

		// Get to the default display.
		mEGLDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
			throw new RuntimeException("unable to get EGL10 display");
		}

		// We can now initialize Egl for that display
		int[] version = new int[2];
		if (!mEgl.eglInitialize(mEGLDisplay, version)) {
			mEGLDisplay = EGL10.EGL_NO_DISPLAY;
			throw new RuntimeException("unable to initialize EGL10");
		}

		mGlVersion = mEGLContextClientVersion;

		// Get an "EGLConfig" that matches the requested characteristics.
		mEglConfigChooser = new MTEGLConfigChooser(mConfigAttribs);
		mEGLConfig = mEglConfigChooser.chooseConfig(mEgl, mEGLDisplay, flags,
				mEGLContextClientVersion);
		if (mEGLConfig == null) {
			throw new RuntimeException("eglConfig not initialized");
		}

		int[] contextAttributes = new int[] { EGL_CONTEXT_CLIENT_VERSION,
				mEGLContextClientVersion, EGL10.EGL_NONE };

		mEGLContext = mEgl.eglCreateContext(mEGLDisplay, mEGLConfig, EGL10.EGL_NO_CONTEXT,
				contextAttributes);
		checkEglError("eglCreateContext");
		if (mEGLContext == null) {
			throw new RuntimeException("null context");
		}
	}

	/**
	 * Logs the current EGL state; does nothing with EGL10.
	 */
	public static void logCurrent(String msg) {
	}

	@Override
	public void finalize() throws Throwable {
		try {
			if (mEGLDisplay != EGL10.EGL_NO_DISPLAY) {
				MTLog.w(TAG, "WARNING: EglCore was not explicitly released -- state may be leaked");
				release();
			}
		} finally {
			super.finalize();
		}
	}

	/**
	 * Discards all resources held by this class, notably the EGL context. This must be called from the
	 * thread where the context was created.
	 * <p>
	 * On completion, no context will be current.
	 */
	public void release() {
		// Unbinding first lets eglDestroyContext free the context at once instead of waiting until
		// it is no longer current. Fields are reset even when nothing was held, so a second
		// release is harmless. mEGLPBConfig and mEglConfigChooser are kept.
		if (mEGLDisplay != EGL10.EGL_NO_DISPLAY) {
			// Android is unusual in that it uses a reference-counted EGLDisplay. So for
			// every eglInitialize() we need an eglTerminate().
			mEgl.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_CONTEXT);
			mEgl.eglDestroyContext(mEGLDisplay, mEGLContext);
			mEgl.eglTerminate(mEGLDisplay);
		}

		mEGLDisplay = EGL10.EGL_NO_DISPLAY;
		mEGLContext = EGL10.EGL_NO_CONTEXT;
		mEGLShareContext = EGL10.EGL_NO_CONTEXT;
		mEGLConfig = null;
		mInitFlags = 0;
	}

	public EGLConfig getPBConfig() {
		// The chooser is null when init() failed before creating it, and then this returns null.
		if (mEGLPBConfig == null) {
			if (mEglConfigChooser != null) {
				mEGLPBConfig = mEglConfigChooser.choosePBConfig(mEgl, mEGLDisplay);
				if (mEGLPBConfig == null) {
					MTLog.e(TAG, "choosePBConfig failed");
				}
			}
		}
		return mEGLPBConfig;
	}

	/**
	 * Creates an EGL surface associated with an offscreen buffer.
	 */
	public EGLSurface createOffscreenSurface(int width, int height) {
		// The PBuffer config is cached once found; a null result is retried on the next call.
		if (mEGLPBConfig == null) { // only call one
			mEGLPBConfig = mEglConfigChooser.choosePBConfig(mEgl, mEGLDisplay);
			if (mEGLPBConfig == null) {
				MTLog.e(TAG, "choosePBConfig failed");
			}
		}

		final int[] surfaceAttribs = { EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE };
		EGLConfig EglConfig = mEGLPBConfig != null ? mEGLPBConfig : mEGLConfig;

		// From Lollipop on, the context's config is used for PBuffers too
		if (EglCore.mBuildVersion >= EglCore.mBuildLimitedEx) {
			EglConfig = mEGLConfig;
		}

		EGLSurface surface = mEgl.eglCreatePbufferSurface(mEGLDisplay, EglConfig, surfaceAttribs);
		// checkEglError throws on any pending EGL error; a null surface without an error is only
		// logged and returned.
		checkEglError("eglCreatePbufferSurface");
		if (surface == null) {
			MTLog.e(TAG, "eglCreatePbufferSurface failed");
		}
		return surface;
	}

	/**
	 * Creates an EGL surface associated with a Surface.
	 * 
	 * @param surface
	 *          in: Surface, SurfaceTexture or SurfaceHolder
	 */
	public EGLSurface createWindowSurface(Object surface) {
		if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)
				&& !(surface instanceof SurfaceHolder)) {
			throw new RuntimeException("invalid surface: " + surface);
		}

		// Create a window surface, and attach it to the Surface we received.
		EGLSurface eglSurface = mEgl.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, surface, null);
		checkEglError("eglCreateWindowSurface");
		if (eglSurface == null) {
			throw new RuntimeException("surface was null");
		}
		return eglSurface;
	}

	/**
	 * Makes our EGL context and surface current.
	 */
	public int makeCurrent(EGLSurface drawSurface, EGLSurface readSurface) {
		// Returns 0 on success and -1 on failure. A missing display is only logged, and the call
		// is still attempted.
		if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
			// called makeCurrent() before create?
			MTLog.i(TAG, "NOTE: makeCurrent w/o display");
		}
		if (!mEgl
				.eglMakeCurrent(mEGLDisplay, drawSurface, readSurface, mEGLContext)) {
			MTLog.e(TAG, "eglMakeCurrent(draw,read) failed");
			return -1;
		}
		return 0;

	}

	/**
	 * Makes our EGL context and surface current.
	 */
	public int makeCurrent(EGLSurface eglSurface) {
		if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
			// called makeCurrent() before create?
			MTLog.i(TAG, "NOTE: makeCurrent w/o display");
		}
		if (!mEgl.eglMakeCurrent(mEGLDisplay, eglSurface, eglSurface, mEGLContext)) {
			MTLog.e(TAG, "eglMakeCurrent failed");
			return -1;
		}
		return 0;
	}

	/**
	 * Make the nothing surface to current
	 * 
	 */
	public int makeNothingCurrent() {
		if (!mEgl.eglMakeCurrent(mEGLDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
				EGL10.EGL_NO_CONTEXT)) {
			MTLog.e(TAG, "eglMakeCurrent failed");
			return -1;
		}
		return 0;
	}

	/**
	 * Gets the OpenGL ES version.
	 */
	public int getGlVersion() {
		return mGlVersion;
	}

	/**
	 * return whether eglSurface is current.
	 */
	public boolean isCurrent(EGLSurface eglSurface) {
		// Only the draw surface is compared; a different read surface still counts as current.
		return mEGLContext.equals(mEgl.eglGetCurrentContext())
				&& eglSurface.equals(mEgl.eglGetCurrentSurface(EGL10.EGL_DRAW));
	}

	/**
	 * Calls eglQueryString for our display.
	 * 
	 * @param name
	 *          in: attribute to query
	 */
	public String queryString(int name) {
		return mEgl.eglQueryString(mEGLDisplay, name);
	}

	/**
	 * Calls eglQuerySurface for the given surface.
	 * 
	 * @param surface
	 *          in: EGL surface
	 * @param name
	 *          in: attribute to query
	 */
	public int querySurface(EGLSurface surface, int name) {
		int[] value = new int[1];
		mEgl.eglQuerySurface(mEGLDisplay, surface, name, value);
		return value[0];
	}

	/**
	 * Destroys the specified surface. Note the EGLSurface won't actually be destroyed if it's still
	 * current 
	 */
	public void releaseSurface(EGLSurface eglSurface) {
		mEgl.eglDestroySurface(mEGLDisplay, eglSurface);
	}

	/**
	 * Presentation time stamps are not supported with EGL10; does nothing.
	 * 
	 * @param ns
	 *          Timestamp, in nanoseconds.
	 */
	public void setPresentationTime(EGLSurface eglSurface, long ns) {
	}

	/**
	 * Calls eglSwapBuffers. Use this to "publish" the current frame.
	 * 
	 * @return false on failure, in which case eglGetError() has the failure code.
	 */
	public boolean swapBuffers(EGLSurface surface) {
		return mEgl.eglSwapBuffers(mEGLDisplay, surface);
	}

	private void checkEglError(String msg) {
		int error;
		// Also throws on an error left pending by an earlier unchecked EGL call.
		if ((error = mEgl.eglGetError()) != EGL10.EGL_SUCCESS) {
			throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
		}
	}

	public int init() {
		// Returns -20 while a display is held; after release() resets mEGLDisplay, init can run
		// again.
		if (mEGLDisplay != EGL10.EGL_NO_DISPLAY) {
			return -20;
		}

		mEgl = (EGL10) EGLContext.getEGL();
		if (mEgl == null) {
			return -21;
		}

		// Get to the default display.
		mEGLDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEGLDisplay == EGL10.EGL_NO_DISPLAY) {
			return -24583;
		}

		// We can now initialize Egl for that display
		int[] version = new int[2];
		if (!mEgl.eglInitialize(mEGLDisplay, version)) {
			mEGLDisplay = EGL10.EGL_NO_DISPLAY;
			return -24583;
		}

		// Holds the GLES 2 version until a GLES 3 context replaces it with
		// 3.
		mGlVersion = mEGLContextClientVersion;

		// Get an "EglConfig" that matches the requested characteristics.
		mEglConfigChooser = new MTEGLConfigChooser(mConfigAttribs);

		if ((mInitFlags & EglCore.FLAG_TRY_GLES3) != 0) {
			MTLog.i(TAG, "Trying GLES 3");
			EGLConfig gles3Config = mEglConfigChooser.chooseConfig(mEgl, mEGLDisplay, mInitFlags, 3);
			if (gles3Config != null) {
				EGLContext gles3Context = mEgl.eglCreateContext(mEGLDisplay, gles3Config,
						mEGLShareContext, new int[] { EGL_CONTEXT_CLIENT_VERSION, 3, EGL10.EGL_NONE });
				// Reading eglGetError also clears it. A failed GLES 3 attempt therefore leaves
				// mEGLContext at EGL_NO_CONTEXT, and the GLES 2 path below runs without
				// checkEglError tripping on the old error.
				int error = mEgl.eglGetError();
				if (error == EGL10.EGL_SUCCESS) {
					mEGLConfig = gles3Config;
					mEGLContext = gles3Context;
					mGlVersion = 3;
				}
			}
		}

		if (EGL10.EGL_NO_CONTEXT == mEGLContext) {
			// get config
			mEGLConfig = mEglConfigChooser.chooseConfig(mEgl, mEGLDisplay, mInitFlags,
					mEGLContextClientVersion);
			if (mEGLConfig == null) {
				return -24585;
			}

			// Create a context for OpenGL ES
			mEGLContext = mEgl.eglCreateContext(mEGLDisplay, mEGLConfig, mEGLShareContext,
					new int[] { EGL_CONTEXT_CLIENT_VERSION, mEGLContextClientVersion, EGL10.EGL_NONE });

			checkEglError("eglCreateContext");
			if (mEGLContext == null) {
				return -24592;
			}
		}

		return 0;
	}
}
