package net.melraro.gdxImpl;

import com.badlogic.gdx.AbstractGraphics;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.Cursor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.GL30;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.GLFrameBuffer;
import com.badlogic.gdx.graphics.glutils.GLVersion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

public class AndroidGraphicsImpl extends AbstractGraphics 
{
	public final static String TAG = "AndroidGraphicsImpl";	
    public volatile static boolean initialized;
	
	
	/** Delta time */
	public float deltaTime = 0;
	public long lastFrameTime = System.nanoTime();
	public long startTime = System.nanoTime();
	/**
	 * Nothing in this class changes frameId, so p() returns -1 unless it is assigned from outside.
	 */
	public long frameId = -1;

	
	public int frameCount = 0;

	public volatile boolean resumed = false;
	public volatile boolean paused = false;
	public volatile boolean destroyed = false;

	public volatile boolean created = false;
	public volatile boolean gl30Available = false;

	/** Screen dimensions */
	public int width;
	public int height;

	/** Display DPI. **/
	public float ppiX = 0;
	public float ppcX = 0;
	public float ppiY = 0;
	public float ppcY = 0;
	public float density = 1;

	public GL20 gl20;
	public GL30 gl30;
	public GLVersion glVersion;
	public int frameRate;
	public int bitsPerPixel;
	public int depthBits;
	public int stencilBits;
	public int samples;
	public String extensions;
	
	
	public EGLContext eglContext;

	public AndroidGraphicsImpl (int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public boolean a () 
	{
		return false;
	}

	@Override
	public boolean j()
	{
		return true;
	}

	@Override
	public float I() 
	{
		// The first call returns 0, because there is no earlier frame to measure against. Each
		// later call returns the seconds since the previous call. For example, calls 16,000,000 ns
		// apart give 16,000,000 / 1e9 = 0.016.
		long time = System.nanoTime();
		if (frameCount == 0) {
			deltaTime = 0;
		} else {
			deltaTime = (time - lastFrameTime) / 1000000000.0f;
		}
		lastFrameTime = time;
		frameCount++;

		return deltaTime;
	}


	public void logManagedResources () {
		Gdx.a.d(TAG, Mesh.o1());
		Gdx.a.d(TAG, Texture.s1());
		Gdx.a.d(TAG, Cubemap.s1());
		Gdx.a.d(TAG, ShaderProgram.l1());
		Gdx.a.d(TAG, GLFrameBuffer.d1());
	}

	public void configureGl (GL10 gl) 
	{
	}

	@Override
	public long p() {
		return frameId;
	}

	
	@Override
	public float s() {
		return density;
	}

	@Override
	public Monitor b() {
		return L();
	}

	/**
	 * A new monitor object is created on each call, so two calls never return the same instance.
	 */
	@Override
	public Monitor L() {
		return new AndroidMonitor(0, 0, "Primary Monitor");
	}

	@Override
	public Monitor[] O() {
		return new Monitor[] { L() };
	}

	@Override
	public DisplayMode P() {
		return null;
	}

	/**
	 * P returns null, so this array holds one null element.
	 */
	@Override
	public DisplayMode[] N() {
		return new DisplayMode[] { P() };
	}

	@Override
	public DisplayMode m(Monitor monitor) {
		return P();
	}

	@Override
	public DisplayMode[] o(Monitor monitor) {
		return N();
	}

	@Override
	public boolean T(DisplayMode displayMode) {
		return false;
	}

	@Override
	public void l(boolean resizable) {}

	@Override
	public void M() {}

	@Override
	public void g(int fps) {}

	/**
	 * The extension string is fetched once and cached in extensions.
	 */
	@Override
	public boolean f(String extension) {
		if (extensions == null) {
			extensions = Gdx.g.S1(GL10.GL_EXTENSIONS);
		}
		// This is a substring test, so a name that is a prefix of a longer extension name also
		// matches.
		return extensions.contains(extension);
	}


	@Override
	public BufferFormat n() {
		return null;
	}

	@Override
	public boolean c(int width, int height) {
		return false;
	}

	@Override
	public Cursor A(Pixmap pixmap, int xHotspot, int yHotspot) {
		return null;
	}

	@Override
	public void D(Cursor cursor) {}

	@Override
	public void k(Cursor.SystemCursor systemCursor) {}

	@Override
	public void h(boolean visible) {}

	@Override
	public void E(boolean enabled) {}

	@Override
	public boolean v() {
		return gl30 != null;
	}

	@Override
	public GL20 u() {
		return gl20;
	}

	@Override
	public void e(GL20 gl20) {
		this.gl20 = gl20;
		
		// When a GL30 is already set, the Gdx globals keep pointing at it and only the gl20 field
		// changes.
		if(gl30 == null) {
			Gdx.g = gl20;
			Gdx.h = gl20;
		}
	}

	@Override
	public GL30 i() {
		return gl30;
	}

	@Override
	public void r(GL30 gl30) {
		this.gl30 = gl30;
		
		// A null argument clears gl30, but gl20 and the Gdx globals keep their previous values.
		if(gl30 != null) {
			this.gl20 = gl30;
			Gdx.g = gl30;
			Gdx.h = gl30;
			Gdx.i = gl30;
		}
	}

	@Override
	public int getWidth() {
		return width;
	}

	@Override
	public int getHeight() {
		return height;
	}

	/**
	 * Same value as getWidth; the back-buffer size is treated as the logical size.
	 */
	@Override
	public int d() {
		return width;
	}

	@Override
	public int J() {
		return height;
	}

	@Override
	public float H() {
		return ppcX;
	}

	@Override
	public float y() {
		return ppcY;
	}

	@Override
	public float K() {
		return ppiX;
	}
	
	
	@Override
	public float C() {
		return ppiY;
	}

	@Override
	public GraphicsType getType() {
		return GraphicsType.AndroidGL;
	}

	@Override
	public GLVersion x() {
		return glVersion;
	}

	@Override
	public int B() {
		return frameRate;
	}

	@Override
	public int w() {
		return bitsPerPixel;
	}

	@Override
	public int F() {
		return depthBits;
	}

	@Override
	public int Q() {
		return stencilBits;
	}

	@Override
	public int t() {
		return samples;
	}

	@Override
	public boolean S() {
		return false;
	}

	@Override
	public void z(String title) {}

	public class AndroidMonitor extends Monitor {
		public AndroidMonitor (int virtualX, int virtualY, String name) {
			super(virtualX, virtualY, name);
		}
	}

	public class AndroidDisplayMode extends DisplayMode {
		public AndroidDisplayMode (int width, int height, int refreshRate, int bitsPerPixel) {
			super(width, height, refreshRate, bitsPerPixel);
		}
	}

	@Override
	public void G(boolean z) {
		
	}
}
