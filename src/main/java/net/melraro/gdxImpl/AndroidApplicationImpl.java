/*
 * A libGDX Application whose initialize installs the framework globals in Gdx. These are this
 * object, an AndroidApplicationLogger, Android files from the given context, one AndroidGL30
 * instance and an AndroidGraphicsImpl of the given size. Listener and runnable lists are changed
 * only while holding a lock on the list itself. Logging calls are filtered by logLevel and then
 * forwarded to the logger held in the logger field. Several getters return instance fields that
 * initialize does not set, so they give whatever was assigned to those fields directly, or null.
 */
package net.melraro.gdxImpl;

import android.content.Context;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.ApplicationLogger;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.backends.android.AndroidAudio;
import com.badlogic.gdx.backends.android.AndroidClipboard;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.backends.android.AndroidInput;
import com.badlogic.gdx.backends.android.AndroidNet;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Clipboard;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.SnapshotArray;

public class AndroidApplicationImpl implements Application
{
	public final Array<Runnable> runnables = new Array<Runnable>();

	public AndroidInput input;
	public AndroidAudio audio;
	public AndroidFiles files;
	public AndroidNet net;
	public AndroidClipboard clipboard;
	public ApplicationListener listener;
	public AndroidGraphics graphics;
	public final SnapshotArray<LifecycleListener> lifecycleListeners = new SnapshotArray<LifecycleListener>(LifecycleListener.class);
	public final Array<com.badlogic.gdx.backends.android.AndroidEventListener> eventListeners = new Array<com.badlogic.gdx.backends.android.AndroidEventListener>();
	public ApplicationLogger logger;
	public int logLevel = 2;

	/**
	 * Runs once when the class is first loaded, before any instance exists.
	 */
	static 
	{
		GdxNativesLoader.a();
	}

	
	/**
	 * Locks the same list as addEventListener, so additions and removals from different threads
	 * are serialized.
	 */
	public void removeEventListener (com.badlogic.gdx.backends.android.AndroidEventListener listener)
	{
		synchronized (eventListeners)
		{
			eventListeners.A(listener, true);
		}
	}

	
	@Override
	public void E (LifecycleListener listener)
	{
		synchronized (lifecycleListeners)
		{
			lifecycleListeners.A(listener, true);
		}
	}

	
	/**
	 * The runnable is queued and Gdx.b.M() is called while the runnables lock is still held.
	 */
	@Override
	public void p (Runnable runnable)
	{
		synchronized (runnables)
		{
			runnables.a(runnable);
			Gdx.b.M();
		}
	}

	
	@Override
	public void q (LifecycleListener listener)
	{
		synchronized (lifecycleListeners)
		{
			lifecycleListeners.a(listener);
		}
	}

	
	public void addEventListener (com.badlogic.gdx.backends.android.AndroidEventListener listener)
	{
		synchronized (eventListeners)
		{
			eventListeners.a(listener);
		}
	}

	
	/**
	 * The context is cast to ContextWrapper, so a context of any other Context subclass throws
	 * ClassCastException. The method always returns 0.
	 */
	public int initialize (Context context, int width, int height, com.badlogic.gdx.backends.android.AndroidInput input)
	{
		Gdx.a = this;
		// Logging calls need the logger set, either here or through i, before they run, because
		// they call the logger without a null check.
		this.i(new com.badlogic.gdx.backends.android.AndroidApplicationLogger());

		Gdx.e = new com.badlogic.gdx.backends.android.DefaultAndroidFiles(context.getAssets(),(android.content.ContextWrapper)context, true);

		// The same object is stored in all three GL globals.
		final com.badlogic.gdx.backends.android.AndroidGL30 gl = new com.badlogic.gdx.backends.android.AndroidGL30();
		Gdx.i = gl;
		Gdx.h = gl;
		Gdx.g = gl;

		// The graphics object goes only into the global, not into the graphics field that y()
		// returns.
		Gdx.b = new net.melraro.gdxImpl.AndroidGraphicsImpl(width, height);
		Gdx.d = input;

		return 0;
	}


	@Override
	public com.badlogic.gdx.backends.android.AndroidInput a() {
		return this.input;
	}

	@Override
	public int b() {
		return android.os.Build.VERSION.SDK_INT;
	}

	@Override
	public void c() {

	}

	/**
	 * Each level is a minimum. With the default logLevel of 2, d, e, f and g pass, but debug and h
	 * need 3 or more; a logLevel of 0 silences every method.
	 */
	@Override
	public void d(String tag, String message) {
		if (this.logLevel >= 2) {
			B().d(tag, message);
		}
	}

	@Override
	public void debug(String tag, String message) {
		if (this.logLevel >= 3) {
			B().debug(tag, message);
		}
	}

	@Override
	public void e(String tag, String message, Throwable exception) {
		if (this.logLevel >= 1) {
			B().e(tag, message, exception);
		}
	}

	@Override
	public void f(String tag, String message) {
		if (this.logLevel >= 1) {
			B().f(tag, message);
		}
	}

	@Override
	public void g(String tag, String message, Throwable exception) {
		if (this.logLevel >= 2) {
			B().g(tag, message, exception);
		}
	}

	@Override
	public com.badlogic.gdx.ApplicationLogger B() {
		return this.logger;
	}

	@Override
	public int getLogLevel() {
		return logLevel;
	}

	@Override
	public com.badlogic.gdx.Graphics y() {
		return this.graphics;
	}

	@Override
	public void h(String tag, String message, Throwable exception) {
		if (this.logLevel >= 3) {
			B().h(tag, message, exception);
		}
	}

	@Override
	public void i(ApplicationLogger applicationLog) {
		this.logger = applicationLog;
	}

	@Override
	public com.badlogic.gdx.ApplicationListener l() {
		return this.listener;
	}

	/**
	 * Used Java heap in bytes, taken as the runtime's total memory minus its free memory.
	 */
	@Override
	public long m() {
		return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
	}


	/**
	 * No preferences store is provided, so callers always get null.
	 */
	@Override
	public com.badlogic.gdx.Preferences o(String name) {
		return null;
	}

	@Override
	public Files C() {
		return this.files;
	}

	@Override
	public Clipboard s() {
		return this.clipboard;
	}

	@Override
	public Application.ApplicationType getType() {
		return ApplicationType.Android;
	}

	@Override
	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}

	@Override
	public com.badlogic.gdx.Audio t() {
		return this.audio;
	}

	/**
	 * Bytes currently allocated on the native heap, as reported by android.os.Debug.
	 */
	@Override
	public long D() {
		return android.os.Debug.getNativeHeapAllocatedSize();
	}

	@Override
	public com.badlogic.gdx.Net u() {
		return this.net;
	}
}
