// Stand-in for the Qihoo 360 video-cloud player's view (not served): an empty TextureView that
// accepts the player's render calls.
package com.qihoo.videocloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.qihoo.livecloud.play.callback.ILiveCloudDisplay;
import com.qihoo.videocloud.IQHVCPlayer;

public class QHVCTextureView extends TextureView implements ILiveCloudDisplay {

    private IQHVCPlayer player;
    private boolean rendering;

    public QHVCTextureView(Context context) {
        super(context);
    }

    public QHVCTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onPlay() {
    }

    public void setPlayer(IQHVCPlayer player) {
        this.player = player;
    }

    public void render_proc(int what, int extra) {
        rendering = true;
    }

    public void pauseSurface() {
        rendering = false;
    }

    /**
     * Display mode and translation are ignored, so the view never scales or moves anything,
     * whereas the real view lays out the video by them.
     */
    public void setDisplayMode(int mode) {
    }

    public void setTranslate(int x, int y) {
    }

    @Override
    public void setHandle(long handle) {
    }

    @Override
    public void startRender() {
        rendering = true;
    }

    @Override
    public void stopRender() {
        rendering = false;
    }
}
