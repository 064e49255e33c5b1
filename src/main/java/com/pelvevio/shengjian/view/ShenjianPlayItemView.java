/*
 * A play/pause row that streams one audio URL through MineAudioPlayer and shows a Lottie animation
 * and a seconds countdown while it plays. Tapping the button toggles between play() and stop().
 * play() creates the player if needed and registers callbacks: onStart begins a progress loop on
 * the main-looper handler, and completion or error both route back to stop(). handleMessage
 * reposts itself every 100 ms while a player exists, and stop() cancels pending ticks and drops
 * the player, which ends the loop. refreshState() swaps the visible views from the playing flag,
 * so it needs the views found in initView.
 */
package com.pelvevio.shengjian.view;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.user.data.BizUserInfo;
import com.fentavex.lib.utils.WeakHandler;
import com.pelvevio.shengjian.manager.MineAudioPlayer;
import com.pelvevio.shengjian.manager.ShengjianConfigManager;

public class ShenjianPlayItemView extends RelativeLayout implements WeakHandler.IHandler {

    public LottieAnimationView playAnimation = null;
    public ImageView playButton = null;
    public TextView timeText = null;
    public TextView desText = null;

    public MineAudioPlayer audioPlayer = null;
    public String playUrl = null;
    public boolean playing = false;
    public int maxTime = 0;

    public boolean started = false;

    /**
     * Bound to the main looper so handleMessage, which touches views, runs on the UI thread; this
     * view is passed as the IHandler that receives its messages.
     */
    public WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());

    public static final int MSG_PROGRESS = 1000;
    public static final long PROGRESS_DELAY_MILLIS = 100L;

    public ShenjianPlayItemView(Context context) {
        this(context, null);
    }

    public ShenjianPlayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShenjianPlayItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_shengjian_play_view, this);
        this.playAnimation = this.findViewById(R.id.shengjian_play_ani);
        this.playButton = this.findViewById(R.id.shengjian_play_btn);
        this.timeText = this.findViewById(R.id.text_time);
        ShengjianConfigManager.applyFont(this.timeText);
        this.desText = this.findViewById(R.id.text_des);

        // The playing flag, not the player's own state, decides the toggle, so a tap after play()
        // has been requested always stops it.
        this.playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (playing) {
                    stop();
                } else {
                    play();
                }
            }
        });

    }

    public void setData(BizUserInfo bizUserInfo) {
        stop();
    }

    public void play() {
        if (audioPlayer == null) {
            audioPlayer = new MineAudioPlayer();
        }
        audioPlayer.play(playUrl);
        audioPlayer.setListener(new MineAudioPlayer.OnMediaPlayListener() {
            @Override
            public void onStart() {
                if (playAnimation != null) {
                    if (!playAnimation.isAnimating()) {
                        playAnimation.playAnimation();
                    }
                }

                // Removing before sending keeps a single tick chain even if onStart fires more
                // than once.
                handler.removeMessages(MSG_PROGRESS);
                handler.sendEmptyMessage(MSG_PROGRESS);
            }

            @Override
            public void onCompletion() {
                stop();
            }

            @Override
            public void onError() {
                stop();
            }
        });
        // playing is set as soon as playback is requested, before onStart is reported, so the
        // button already shows pause at that point.
        playing = true;
        refreshState();
    }

    public void stop() {
        // Pending ticks are cancelled first; with audioPlayer set to null below, any tick that
        // still ran would skip its body anyway.
        handler.removeMessages(MSG_PROGRESS);
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (playAnimation != null && playAnimation.isAnimating()) {
            playAnimation.cancelAnimation();
        }

        playing = false;
        refreshState();
    }

    public final void refreshState() {
        if (playing) {
            playButton.setImageResource(R.drawable.icon_mine_shengjian_pause);
            timeText.setVisibility(VISIBLE);
            desText.setVisibility(GONE);
            playAnimation.setVisibility(VISIBLE);
        } else {
            playButton.setImageResource(R.drawable.icon_mine_shengjian_play);
            timeText.setVisibility(GONE);
            desText.setVisibility(VISIBLE);
            playAnimation.setVisibility(GONE);
        }
    }


    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_PROGRESS: {
                if (audioPlayer != null) {
                    // remaining seconds, shown as at least 1 and at most maxTime
                    int remaining = maxTime;
                    // Duration and position are treated as milliseconds: with a 12500 ms duration
                    // at 3000 ms, 9500 / 1000 + 1 gives 10 seconds; with no known duration the
                    // countdown uses maxTime.
                    if (audioPlayer.getDuration() > 0) {
                        remaining = (audioPlayer.getDuration() - audioPlayer.getPosition()) / 1000 + 1;
                    }

                    // Anything at or below 1 shows 1; otherwise the smaller of remaining and
                    // maxTime is shown, so remaining 10 with maxTime 60 shows 10.
                    int time = 1;
                    if (remaining > 1) {
                        time = maxTime;
                        if (remaining < time) {
                            time = remaining;
                        }
                    }

                    timeText.setText(time + "”");

                    // Reposting every 100 ms keeps the label current; the loop ends only when
                    // stop() clears the messages or the player is null.
                    handler.removeMessages(MSG_PROGRESS);
                    handler.sendEmptyMessageDelayed(MSG_PROGRESS, PROGRESS_DELAY_MILLIS);
                }
            }
            break;
        }
    }
}
