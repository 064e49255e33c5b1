/*
 * Holds the stream identity and output surface for one co-streaming (link mic) render item;
 * playback methods only log or return fixed values. setRenderInfo stops the item whenever the
 * stream identity changes, and stop only acts while `started` is true. setSurface wraps each new
 * SurfaceTexture in a Surface and releases the previous Surface two seconds later on
 * VideoRenderEngine.handler. onSurfaceTextureDestroyed uses the same delayed release for the
 * texture, then stops the item and detaches its surface.
 */
package com.bralefen.video_render;

import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.view.Surface;

import com.bralefen.audio.SGPlayerInfoEx;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.bralefen.video_render.engine.VideoRenderEngine;
import com.bralefen.video_render.utils.LivingLog;

import java.util.List;
import java.util.Map;

/**
 * 链麦拉流 渲染
 */
public class LinkPlayerRender implements IVideoDoRenderItem {

	public static final String TAG = "LinkPlayerRender";

	public boolean started = false;
	public RenderItemInfo renderItemInfo;
	public Surface surface;
	public SurfaceTexture surfaceTexture;
	public IVideoRenderItemCallback callback;

	public LinkPlayerRender() {
	}

	@Override
	public int getID() {
		// The ID is the object's hash code, so it needs no stored counter.
		return hashCode();
	}

	@Override
	public void destroy() {
		// Passing null drops the Surface and schedules the old one's release, so destroy() has the
		// same two-second delay as a surface change.
		setSurface(null, 0, 0);
		this.surface = null;
		this.renderItemInfo = null;
	}

	@Override
	public void setRenderInfo(RenderItemInfo info) {
		LivingLog.logDebug(TAG, "setRenderInfo  info=" + info);
		// The current info is read once into a local, so every comparison below uses the same
		// snapshot.
		RenderItemInfo item = renderItemInfo;
		if (item != null) {
			if (info == null) {
				stop(5);
			} else {
				// The item stops (reason 5) when the new info is null or differs in `sn` or `uid`;
				// for example, same `sn` "a" but `uid` "1" changed to "2" still stops. Identical
				// info keeps it running.
				if (!TextUtils.equals(item.sn, info.sn)) {
					stop(5);
				} else if (!TextUtils.equals(this.renderItemInfo.uid, info.uid)) {
					stop(5);
				}
			}
		}
		this.renderItemInfo = info;
	}

	@Override
	public void setMute(boolean mute) {

	}

	@Override
	public void setEndPos(long time) {

	}

	@Override
	public void setLoopInfo(long start, long end) {

	}

	@Override
	public long getDuration() {
		return 0;
	}

	@Override
	public long getCurrentStreamTime() {
		return 0;
	}

	@Override
	public void seekTo(long tm) {

	}

	@Override
	public void setSurface(SurfaceTexture st, int w, int h) {
		LivingLog.logDebug(TAG, "setSurface  mSurfaceTexture=" + surfaceTexture + "  SurfaceTexture=" + st);
		// Setting the same texture again, including null twice, does nothing, so no Surface is
		// created twice for one texture.
		if (this.surfaceTexture == st) {
			return;
		}
		if (surface != null) {
			// release the old surface later, it may still be in use by the renderer
			Surface[] oldSurfaces = new Surface[] { surface };
			VideoRenderEngine.handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					LivingLog.logDebug(TAG, "setSurface  delay destroy  Surface=" + oldSurfaces);
					try {
						if (oldSurfaces[0] != null) {
							oldSurfaces[0].release();
							oldSurfaces[0] = null;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}, 2000L);

		}
		if (st != null) {
			// Each non-null texture gets a fresh Surface that this object owns until it is
			// replaced or destroyed.
			surface = new Surface(st);
		} else {
			surface = null;
		}
		surfaceTexture = st;
	}

	public void setCallback(IVideoRenderItemCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean isInverse() {
		return false;
	}

	@Override
	public void start(int begin) {
		// Only logs; renderItemInfo must already be set, since its fields are read without a null
		// check.
		LivingLog.logDebug(TAG, "start  sn=" + this.renderItemInfo.sn + "  uid=" + this.renderItemInfo.uid + "  Surface=" + surface);
	}

	@Override
	public void stop(int reason) {
		RenderItemInfo info = this.renderItemInfo;
		if (info == null) {
			return;
		}
		LivingLog.logDebug(TAG, "stop  sn=" + info.sn + "  uid=" + this.renderItemInfo.uid + " stated=" + this.started);
		// Calls made while not started return here after logging, so repeated stops are harmless.
		if (!started) {
			return;
		}
		started = false;
	}

	@Override
	public void setLandMode(boolean land) {

	}

	@Override
	public void setInBackground(boolean inBackground) {

	}

	@Override
	public int getRealWidth() {
		return 0;
	}

	@Override
	public int getRealHeight() {
		return 0;
	}

	@Override
	public void enableAudioVolumeIndication(boolean enable) {

	}

	@Override
	public int getAudioVolumeIndication() {
		return -1;
	}

	@Override
	public int getRotate() {
		return 0;
	}

	@Override
	public Map<String, Object> getMediaInformation() {
		return null;
	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void reversePlay(boolean reverse) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(final SurfaceTexture st) {
		// The texture is released two seconds after the callback, on the engine handler, so work
		// queued before it on that handler can finish first.
		VideoRenderEngine.handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				LivingLog.logDebug(TAG, "onSurfaceTextureDestroyed  delay destroy  SurfaceTexture=" + st);
				try {
					if (st != null) {
						st.release();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				// By then setSurface(null) below has cleared `surfaceTexture`, so this branch runs
				// only if the same texture was set again within the delay.
				if (st != null && st == surfaceTexture) {
					try {
						if (surface != null) {
							surface.release();
							surface = null;
						}

					} catch (Throwable e) {
						e.printStackTrace();
					}
					try {
						if (surfaceTexture != null) {
							surfaceTexture.release();
							surfaceTexture = null;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}, 2000L);
		// The item stops with reason -2, and its surface is detached right away, before the
		// delayed release runs.
		stop(-2);
		setSurface(null, 0, 0);
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(int width, int height) {

	}

	@Override
	public List<SGPlayerInfoEx> getPlayingVideos() {
		return null;
	}

	@Override
	public IBaseCameraControl getCameraControl() {
		return null;
	}

	@Override
	public void changeLiveMode(int mode) {

	}

	@Override
	public void muteLocalVideoStream(boolean mute) {

	}

	@Override
	public void stopCamera() {

	}

	@Override
	public void startRecordAudio() {

	}

	@Override
	public void stopRecordAAC() {

	}

}
