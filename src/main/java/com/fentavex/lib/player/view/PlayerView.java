/*
 * Layout that inflates `view_player` into itself and exposes the texture view found in it, which
 * QihuPlayer reads to render video. Both constructors run the same inflation.
 */
package com.fentavex.lib.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.fentavex.lib.player.R;
import com.qihoo.videocloud.view.QHVCTextureView;

public class PlayerView extends RelativeLayout {
    public QHVCTextureView textureView;

    public PlayerView(Context context) {
        super(context);
        initView(context);
    }

    public final void initView(Context context) {
        inflate(context, R.layout.view_player, this);
        // `textureView` stays null if the inflated layout has no view with this id; QihuPlayer
        // checks for that.
        textureView = findViewById(R.id.texture_view);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


}
