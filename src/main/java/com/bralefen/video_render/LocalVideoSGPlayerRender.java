/*
 * Plays a list of local recorded video files as one stream through a single SGEntry player.
 * setRenderInfo stores the file list, and reloadMedia builds one player info per path, kept both
 * in `playingVideos` and in the entry. start resets the entry, installs a time callback that keeps
 * `currentTime` updated, and begins playback. setLoopInfo maps a time range over the whole stream
 * onto segment-local ranges. reversePlay releases the entry, builds a new one over the reversed
 * file list, and restarts playback.
 */
package com.bralefen.video_render;

import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;

import com.bralefen.audio.PlayerUtils;
import com.bralefen.audio.SGPlayerInfoEx;
import com.bralefen.video_render.base.IBaseCameraControl;
import com.aldania.entry.SGEntry;
import com.aldania.player.SGPlayerInfo;
import com.aldania.player.SGPlayerListen;
import com.aldania.player.SGTimeCb;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 本地视频 渲染
 */
public class LocalVideoSGPlayerRender implements IVideoDoRenderItem {

	public interface PlayListener {
		public void onPlayCompleted();

		public void onPlayStarted();

		public void onPrepared();

		public void onPlayingTimeChanged(long time);

	}

	public static final String TAG = "SGPlayerRender";
	public RenderItemInfo renderInfo;
	public Surface surface;
	public SurfaceTexture surfaceTexture;

	public PlayListener playListener;

	/**
	 * Segments in play order; the getters below read duration, size, rotation and direction from
	 * it, with the first segment standing for the whole stream.
	 */
	public List<SGPlayerInfoEx> playingVideos = new ArrayList<>();

	public SGEntry entry = new SGEntry(0);

	public long currentTime;

	public LocalVideoSGPlayerRender() {
	}

	@Override
	public void destroy() {

	}

	@Override
	public void setRenderInfo(RenderItemInfo info) {
		this.renderInfo = info;
		reloadMedia(false);
	}

	@Override
	public int getID() {
		return 0;
	}

	public SGPlayerListen playerListener = new SGPlayerListen() {

		@Override
		public void onSegPrepared(int i_nIdx, int dur, int seekable) {
		}

		@Override
		public void onSegInfo(int i_nIdx, int undef1, int undef2) {
			// Events are told apart by their first argument: 68 with a negative second argument is
			// only logged, and 3 tells the listener that playback started.
			if (undef1 == 68 && undef2 < 0) {
				Log.e(TAG, "onSegInfo i_nIdx=" + i_nIdx + " NTFY_REVERSE_SUPPORT=" + undef2);
			} else if (undef1 == 3 && playListener != null) {
				playListener.onPlayStarted();
			}
		}

		@Override
		public void onPlayerBuffering(int percent) {

		}

		@Override
		public void onErr(int statesDetail, int i_nArg1, int i_nArg2) {

		}

		@Override
		public void onSegTotalComplete() {
			if (playListener != null) {
				playListener.onPlayCompleted();
			}
		}

		@Override
		public void onSegComplete(int index) {

		}

		@Override
		public void onSeekAnotherSeg(int index) {

		}

		@Override
		public void onRendVideoData(int index, ByteBuffer buffer, int w, int h, int type) {

		}

		@Override
		public void onQuerySurface(int type) {

		}
	};

	public void setPlayListener(PlayListener listener) {
		this.playListener = listener;
	}

	/**
	 * 添加本地录制的文件.
	 *
	 * @param path      文件路径
	 * @param isReverse 是否倒放
	 */
	public final void addMediaFile(final String path, final boolean isReverse) {
		Log.d(TAG, "addMedia " + path + " isReverse=" + isReverse);
		SGPlayerInfo info = PlayerUtils.createPlayerInfo(path, 0, 0, false);
		// Paths for which PlayerUtils returns null are skipped, so the list can hold fewer
		// segments than `videoList`.
		if (info != null) {
			info.setReverse(isReverse);
			((List) playingVideos).add(info);
			entry.addMedia(info);
		}
	}

	public final void reloadMedia(final boolean isReverse) {
		if (renderInfo == null) {
			return;
		}
		if (renderInfo.videoList == null) {
			Log.e(TAG, "videoList == null", new Exception("log"));
			return;
		}
		// On a reload after media was added, the old entry is paused, released and replaced by a
		// new one bound to the current surface. On the first load the list is empty and the
		// existing entry is reused.
		if (entry != null && !playingVideos.isEmpty()) {
			entry.pause();
			entry.release();
			entry = new SGEntry(0);
			entry.setSurface(surface);
		}
		playingVideos.clear();
		if (entry != null) {
			List<String> list;
			if (isReverse) {
				// The paths are reversed in a copy, so `renderInfo.videoList` keeps its order.
				list = new ArrayList<>();
				list.addAll(renderInfo.videoList);
				Collections.reverse(list);
			} else {
				list = renderInfo.videoList;
			}
			for (String path : list) {
				addMediaFile(path, isReverse);
			}
			if (playListener != null) {
				playListener.onPrepared();
			}
		}
	}

	@Override
	public void setMute(boolean mute) {
		if (entry != null) {
			entry.setSilence(mute);
		}
	}

	@Override
	public void setEndPos(long time) {
		if (entry != null) {
			entry.set_time_off((int) time);
		}
	}

	@Override
	public void setLoopInfo(long a, long b) {
		/*
		 * 录像 循环处理: 从时间点 a 播放到时间点 b,
		 * 在对应的分段上设置起止范围.
		 */
		long ct = 0;
		for (SGPlayerInfoEx info : playingVideos) {
			// `ct` is the stream time at the end of this segment. The segment containing `a` gets
			// a start offset and every later one gets start 0, until the segment containing `b`
			// gets an end offset. Example: durations 3000, 4000, 5000, a=5000, b=9000. The first
			// segment is skipped (3000<5000). The second gets start 5000-7000+4000=2000. The third
			// gets start max(0,-2000)=0 and end 9000-12000+5000=2000.
			long td = info.getMediaDuration();
			ct += td;
			if (ct >= a) {
				info.setRangeStart((int) Math.max(0, a - ct + td));
				if (ct >= b) {
					info.setRangeEnd((int) (b - ct + td));
					break;
				}
			}
		}
		entry.reset();
		entry.begin((int) a);
	}

	@Override
	public long getDuration() {
		// Error codes: -1 no list, -2 empty list, -3 null segment; otherwise the sum of all
		// segment durations.
		if (playingVideos == null) {
			return -1;
		}
		if (playingVideos.isEmpty()) {
			return -2;
		}
		long time = 0;
		for (SGPlayerInfoEx info : playingVideos) {
			if (info == null) {
				return -3;
			}
			time += info.getMediaDuration();
		}
		return time;
	}

	@Override
	public long getCurrentStreamTime() {
		if (entry != null) {
			// Holds the last render time passed to the callback installed in start; it is 0 until
			// the first frame.
			return currentTime;
		}
		return 0;
	}

	@Override
	public void seekTo(long time) {
		if (entry != null) {
			entry.seekTo((int) time);
		}
	}

	@Override
	public void setSurface(SurfaceTexture st, int w, int h) {
		if (st != null) {
			// Passing the same texture again keeps the current Surface. Any other texture releases
			// the old Surface at once before the new one is passed to the entry.
			if (surfaceTexture != st) {
				if (surface != null) {
					surface.release();
					surface = null;
				}
				surface = new Surface(st);
				entry.setSurface(surface);
			}
		} else {
			if (surface != null) {
				surface.release();
				surface = null;
			}
			entry.setSurface(null);
		}
		surfaceTexture = st;
	}

	@Override
	public boolean isInverse() {
		if (playingVideos != null && !playingVideos.isEmpty()) {
			return playingVideos.get(0).getReverse();
		}
		return false;
	}

	@Override
	public void start(int begin) {
		if (renderInfo == null) {
			Log.e(TAG, "start but mInfo==null");
			return;
		}

		if (entry != null) {
			// The entry is reset and its time offset cleared before `begin`, so a restart does not
			// keep an earlier end position.
			currentTime = 0;
			entry.reset();
			entry.set_mainref(true);
			entry.set_time_off(0);
			entry.set_time_ctrl_cb(new SGTimeCb() {
				@Override
				public int VidRenderTime(long renderTime) {
					currentTime = renderTime;
					if (playListener != null) {
						playListener.onPlayingTimeChanged(renderTime);
					}
					return 0;
				}
			});
			entry.set_listen(playerListener);
			entry.begin(begin);
			entry.setSurface(surface);
		}
	}

	@Override
	public void stop(int reason) {
		if (entry != null) {
			entry.pause();
			// The entry is released but the field keeps it, so the list is emptied and the next
			// reloadMedia does not release it again.
			entry.release();
		}
		playingVideos.clear();
	}

	@Override
	public void setLandMode(boolean isLand) {

	}

	@Override
	public void setInBackground(boolean inBackground) {

	}

	@Override
	public int getRealWidth() {
		// Width, height and rotation use the same error codes as getDuration and come from the
		// first segment only.
		if (playingVideos == null) {
			return -1;
		}
		if (playingVideos.isEmpty()) {
			return -2;
		}
		SGPlayerInfoEx info = playingVideos.get(0);
		if (info == null) {
			return -3;
		}
		return info.getVideoWidth();
	}

	@Override
	public int getRealHeight() {
		if (playingVideos == null) {
			return -1;
		}
		if (playingVideos.isEmpty()) {
			return -2;
		}
		SGPlayerInfoEx info = playingVideos.get(0);
		if (info == null) {
			return -3;
		}
		return info.getVideoHeight();
	}

	@Override
	public void enableAudioVolumeIndication(boolean enable) {

	}

	@Override
	public int getAudioVolumeIndication() {
		return 0;
	}

	@Override
	public int getRotate() {
		if (playingVideos == null) {
			return -1;
		}
		if (playingVideos.isEmpty()) {
			return -2;
		}
		SGPlayerInfoEx info = playingVideos.get(0);
		if (info == null) {
			return -3;
		}
		return info.getRotation();
	}

	@Override
	public Map<String, Object> getMediaInformation() {
		return null;
	}

	@Override
	public void resume() {
		if (entry != null) {
			entry.resume();
		}
	}

	@Override
	public void pause() {
		if (entry != null) {
			entry.pause();
		}
	}

	@Override
	public void reversePlay(boolean reverse) {
		stop(0);
		// A new entry is needed because stop() released the old one. It gets the current surface
		// before the files are reloaded in the new order.
		entry = new SGEntry(0);
		entry.setSurface(surface);
		reloadMedia(reverse);
		start(0);
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
		return false;
	}

	@Override
	public void onSurfaceTextureSizeChanged(int width, int height) {

	}

	@Override
	public List<SGPlayerInfoEx> getPlayingVideos() {
		return this.playingVideos;
	}

	@Override
	public IBaseCameraControl getCameraControl() {
		return null;
	}

	@Override
	public void changeLiveMode(int mode) {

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

	@Override
	public void muteLocalVideoStream(boolean isMute) {

	}
}
