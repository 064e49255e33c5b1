/*
 * Callbacks a UI registers with BaseMediaCtrl.setUIInterface; MediaProcListen forwards control
 * events into them, and canStart's answer decides onCtrlIsCanStart.
 */
package com.bralefen.editvideo.sdk;

public interface UIInterface {
	public void onStatusChanged(int newstatus);

	public void onPrepared(BaseMediaCtrl mp, int width, int height);

	public boolean canStart();

	public void onSeekComplete();

	public void onCompletion(BaseMediaCtrl mp);

	public void onRenderStart(BaseMediaCtrl mp);

	public void onInfoExtra(BaseMediaCtrl mp, int l);

	public void onError(BaseMediaCtrl mp, int what, int extra);

	public void onInfoValue(BaseMediaCtrl mp, int info);

	public void onVideoSizeChanged(BaseMediaCtrl mp, int width, int height);

}
