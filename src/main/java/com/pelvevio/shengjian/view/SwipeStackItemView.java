/*
 * A swipe-stack card that displays one audio-match entry. setData copies the entry's avatar, name,
 * gender, live status, astro, timbre mark, description and duration into the inflated subviews,
 * and keeps the entry for later use. The entry then feeds the live badge click, which opens its
 * room, and getMaxTime and getPlayUrl, which give callers the clip length and URL.
 * startAnimations, startPlayOnThread and stopPlay start or reset the looping Lottie play button
 * and wave animation; the last two post to the UI thread, so they can be called from other
 * threads. Touch interception is wrapped so an IllegalArgumentException from the superclass does
 * not escape.
 */
package com.pelvevio.shengjian.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.base.jump.RoomJumpBuilder;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.lib.imageload.ImageLoader;
import com.fentavex.lib.utils.ThreadUtils;
import com.pelvevio.shengjian.bean.AudioMatchInfo;
import com.pelvevio.shengjian.manager.ShengjianConfigManager;

public class SwipeStackItemView extends RelativeLayout {

    public static final String TAG = SwipeStackItemView.class.getSimpleName();

    public View avatarBackground;
    public SimpleDraweeView avatarView;
    public TextView nicknameText;
    public ImageView genderImage;
    public TextView livingText;
    public LottieAnimationView liveOnAnimation;
    public TextView astroText;
    public TextView markText;
    public TextView descText;
    public LottieAnimationView playButton;
    public LottieAnimationView playAnimation;
    public TextView playTimeText;
    public ImageView dislikeView;
    public ImageView likeView;
    public ViewGroup liveStatusContainer;

    /**
     * Entry bound by the last setData call; it is null until then, and it is read by the live
     * click, getMaxTime and getPlayUrl.
     */
    public AudioMatchInfo.MatchListBean matchInfo = null;

    public int offsetX = 0;
    public int offsetY = 0;

    public SwipeStackItemView(Context context) {
        super(context);

        initView(context);
    }

    public SwipeStackItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_shengjian_swipestack_view, this);
        this.avatarBackground = this.findViewById(R.id.shengjian_avatar_bg);
        this.avatarBackground.setRotation(15);
        this.avatarView = this.findViewById(R.id.shengjian_icon);
        this.nicknameText = this.findViewById(R.id.shengjian_nickname);
        this.genderImage = this.findViewById(R.id.shengjian_image_gender);
        this.livingText = this.findViewById(R.id.shengjian_living_text);
        this.liveStatusContainer = this.findViewById(R.id.shengjian_live_status_container);
        // The live badge only opens a room when the entry has a live id; setData also hides the
        // badge when there is none.
        this.liveStatusContainer.setOnClickListener(this::onLiveStatusClick);
        this.liveOnAnimation = this.findViewById(R.id.shengjian_live_on);
        this.astroText = this.findViewById(R.id.shengjian_xingzuo);
        this.markText = this.findViewById(R.id.shengjian_mark);
        this.descText = this.findViewById(R.id.shengjian_des_text);
        this.playButton = this.findViewById(R.id.shengjian_play_btn);
        this.playAnimation = this.findViewById(R.id.shengjian_play_ani);
        this.playTimeText = this.findViewById(R.id.shengjian_play_time);
        ShengjianConfigManager.applyFont(this.playTimeText);

        this.dislikeView = this.findViewById(R.id.dislike_view);
        this.likeView = this.findViewById(R.id.like_view);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setStackFromEnd(true);
    }

    private void onLiveStatusClick(View view) {
        Tracker.onClick(view);
        // A null entry or an empty liveid makes the tap do nothing beyond the tracking call.
        if (this.matchInfo != null && !TextUtils.isEmpty(this.matchInfo.liveid)) {
            RoomJumpBuilder builder = RoomJumpBuilder.create(this.matchInfo.liveid);
            builder.start();
        }
    }

    public void startAnimations() {
        if (BizUtils.debugEnabled) {
            Log.d(TAG, "startAni: " + this);
        }
        if (this.playButton != null) {
            if (BizUtils.debugEnabled) {
                Log.d(TAG, "startPlay: 1" + this);
            }
            // The isAnimating checks make repeated calls harmless, because a running loop is not
            // restarted from its first frame.
            if (!this.playButton.isAnimating()) {
                this.playButton.loop(true);
                this.playButton.playAnimation();
            }
        }
        if(this.playAnimation != null) {
            if (!this.playAnimation.isAnimating()) {
                this.playAnimation.loop(true);
                this.playAnimation.playAnimation();
            }
        }
    }

    public void startPlayOnThread() {
        if (BizUtils.debugEnabled) {
            Log.d(TAG, "startPlay: " + this);
        }
        // Posted to the UI thread because Android views are driven there; unlike startAnimations,
        // this starts only the play button and not the wave animation.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playButton != null) {
                    // Inside the Runnable, this is the anonymous Runnable, so the log line names
                    // it rather than the card.
                    if (BizUtils.debugEnabled) {
                        Log.d(TAG, "startPlay: 1" + this);
                    }
                    if (!playButton.isAnimating()) {
                        playButton.loop(true);
                        playButton.playAnimation();
                    }
                }
            }
        });
    }

    public int getMaxTime() {
        try {
            if (this.matchInfo != null) {
                // duration is stored as text, so "45" gives 45; a null entry, or a null or
                // non-numeric duration, falls through to the 60-second default.
                return Integer.parseInt(this.matchInfo.duration);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 60;
    }

    public String getPlayUrl() {
        if (this.matchInfo != null) {
            return this.matchInfo.audio_url;
        }

        return null;
    }

    public void stopPlay() {
        if (BizUtils.debugEnabled) {
            Log.d(TAG, "stopPlay: " + this);
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playButton != null) {
                    if (BizUtils.debugEnabled) {
                        Log.d(TAG, "stopPlay: 1" + this);
                    }
                    // The play button is always rewound to frame 0 so it starts from rest next
                    // time, while the wave animation is only reset if it is running.
                    playButton.cancelAnimation();
                    playButton.setProgress(0f);
                }
                if (playAnimation != null && playAnimation.isAnimating()) {
                    playAnimation.cancelAnimation();
                    playAnimation.setProgress(0f);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // If the superclass throws IllegalArgumentException, the trace is printed and the event is
        // reported as not intercepted, so it keeps going to the children.
        boolean ret = false;
        try {
            ret = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void setData(AudioMatchInfo.MatchListBean matchInfo) {
        this.matchInfo = matchInfo;

        // A null entry is stored, but the previous content stays on screen.
        if (this.matchInfo != null) {
            ImageLoader.load(avatarView, this.matchInfo.avatar);
            nicknameText.setText(this.matchInfo.nickname);
            // The raw duration text is shown with an "s" suffix, so "45" reads "45s".
            setTime(this.matchInfo.duration);
            if (TextUtils.isEmpty(this.matchInfo.gender)) {
                genderImage.setVisibility(GONE);
            } else {
                genderImage.setVisibility(VISIBLE);
                // Only "F" picks the woman icon; any other non-empty value shows the man icon, and
                // an empty one hides the image.
                if (TextUtils.equals(this.matchInfo.gender, "F")) {
                    genderImage.setImageResource(R.drawable.icon_gender_woman);
                } else {
                    genderImage.setImageResource(R.drawable.icon_gender_man);
                }
            }
            // A live id shows the badge and loops its animation; without one, the badge is hidden
            // and the animation is set back to its first frame with looping turned off.
            if (!TextUtils.isEmpty(this.matchInfo.liveid)) {
                livingText.setVisibility(VISIBLE);
                liveStatusContainer.setVisibility(VISIBLE);
                if (liveOnAnimation != null) {
                    liveOnAnimation.loop(true);
                    liveOnAnimation.playAnimation();
                }
            } else {
                livingText.setVisibility(GONE);
                liveStatusContainer.setVisibility(GONE);
                if (liveOnAnimation != null) {
                    liveOnAnimation.setProgress(0);
                    liveOnAnimation.loop(false);
                }
            }
            // Optional text rows are set to GONE when empty, so the layout closes the gap they
            // would leave.
            if (TextUtils.isEmpty(this.matchInfo.astro)) {
                astroText.setVisibility(GONE);
            } else {
                astroText.setVisibility(VISIBLE);
                astroText.setText(this.matchInfo.astro);
            }
            if (TextUtils.isEmpty(this.matchInfo.main_timbre_name)) {
                markText.setVisibility(GONE);
            } else {
                markText.setVisibility(VISIBLE);
                markText.setText(this.matchInfo.main_timbre_name);
            }
            descText.setText(this.matchInfo.card_content);
        }
    }

    /**
     * Both overloads append "s" to the value and do nothing when the time label is absent from the
     * layout.
     */
    public void setTime(int time) {
        if (playTimeText != null) {
            playTimeText.setText(String.valueOf(time) + "s");
        }
    }

    public void setTime(String time) {
        if (playTimeText != null) {
            playTimeText.setText(time + "s");
        }
    }
}
