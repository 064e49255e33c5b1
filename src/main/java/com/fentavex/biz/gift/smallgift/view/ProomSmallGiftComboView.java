/*
 * Shows a combo counter for repeatable gifts and reports its progress through ComboCallback.
 * onGiftCombo sets status to COMBOING and puts the count on numberView. On Android 7 or later with
 * a count above 1, it plays the frame animation and a show, pulse, fade-out sequence that ends in
 * resetCombo; otherwise a WeakHandler message triggers resetCombo after the same 390 ms.
 * resetCombo returns status to IDLE, blanks the number, hides the frame drawable and avatar, and
 * calls onComboEnd, while cancelCombo stops without calling the callback.
 */
package com.fentavex.biz.gift.smallgift.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.base.utils.DeviceUtils;
import com.fentavex.biz.baseui.CustomConstraint;
import com.fentavex.biz.gift.R;
import com.fentavex.biz.gift.data.SmallGiftInfo;
import com.fentavex.biz.gift.smallgift.comboconsumer.ComboStatus;
import com.fentavex.biz.gift.utils.ProomUtils;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.utils.ThreadUtils;
import com.fentavex.lib.utils.WeakHandler;

/**
 * 连击view
 */
public class ProomSmallGiftComboView extends CustomConstraint implements WeakHandler.IHandler {
    public static final String GIFT_DISPLAY_TAG = "Gift-Display";
    public static final int MSG_HIT_END = 200;
    public AnimationDrawable comboAnim;
    public GiftMultiplyView numberView;
    public WeakHandler handler = new WeakHandler(this);
    public SimpleDraweeView avatar;
    public ComboCallback callback;
    public Animation showAnim, pulseAnim, hideAnim;
    /**
     * Set in initLayoutViews from the Android version; when false, comboAnim and avatar are never
     * looked up and stay null.
     */
    public boolean useFrameAnim;
    /**
     * IDLE until onGiftCombo accepts a gift, then COMBOING until resetCombo or cancelCombo runs.
     */
    public ComboStatus status;
    /**
     * True when the last combo count came from a custom repeat rather than repeatNum.
     */
    public boolean isRelativeCombo;

    public ProomSmallGiftComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        status = ComboStatus.IDLE;
    }

    @Override
    public void initLayoutViews() {
        useFrameAnim = DeviceUtils.isAndroid7OrLater();
        numberView = findViewById(R.id.Gc);
        numberView.setSizeSpan(new RelativeSizeSpan(0.5f));
        if (useFrameAnim) {
            ImageView comboView = findViewById(R.id.I4);
            comboView.setImageResource(R.drawable.a1);
            comboAnim = (AnimationDrawable) comboView.getDrawable();
            // One-shot, so each start() plays the frames once instead of looping.
            comboAnim.setOneShot(true);
            avatar = findViewById(R.id.q1);
        }
        showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.N);
        showAnim.setInterpolator(new LinearInterpolator());

        pulseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.gift_combo_pulse);
        pulseAnim.setInterpolator(new LinearInterpolator());

        hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.P);
        hideAnim.setInterpolator(new LinearInterpolator());
    }

    @Override
    public int getLayoutId() {
        return R.layout.proom_small_gift_combo_view;
    }

    public void cancelCombo() {
        if (null != numberView) {
            numberView.clearAnimation();
        }
        if (comboAnim != null) {
            comboAnim.setVisible(false, false);
        }
        // Only the timeout message is withdrawn here; the pulse, fade-out and end steps posted
        // through ThreadUtils are outside this handler.
        handler.removeMessages(MSG_HIT_END);
        status = ComboStatus.IDLE;
    }

    public void release() {
    }

    public ComboStatus getStatus() {
        return status;
    }

    public void onGiftCombo(SmallGiftInfo info) {
        if (!ProomUtils.isRepeatableGift(info)) {
            Zlog.info(GIFT_DISPLAY_TAG, "9. onGiftCombo:doCombo return for not repeatGift");
            return ;
        }
        status = ComboStatus.COMBOING;
        int comboNumber;
        if (info.isCustomRepeat) {
            // A custom repeat count is cast to int and marks the combo as relative; otherwise
            // repeatNum is used.
            comboNumber = (int)info.simpleInfo.gift.relativeInfo.customRepeat.number;
            isRelativeCombo = true;
        }else {
            comboNumber = info.simpleInfo.gift.relativeInfo.repeatNum;
            isRelativeCombo = false;
        }
        Zlog.info(GIFT_DISPLAY_TAG, "9. onGiftCombo:doCombo:comboNumber:" + comboNumber);
        numberView.setSize(comboNumber);
        // A count of 1 takes the else branch too: setSize(1) has already blanked the number, and
        // only the timeout reset follows.
        if (useFrameAnim && comboNumber > 1) {
            if (callback != null) {
                callback.onComboNumber(comboNumber);
            }
            if (comboAnim != null) {
                comboAnim.start();
            }
            numberView.startAnimation(showAnim);
            // Times are measured from this call: pulse at 210 ms, fade-out at 300 ms, reset at 390
            // ms, each step cancelling the animation before it.
            ThreadUtils.postDelayed(this::playPulse, 210L);
            ThreadUtils.postDelayed(this::playFadeOut, 300L);
            ThreadUtils.postDelayed(this::endCombo, 390L);
        } else {
            handler.sendEmptyMessageDelayed(MSG_HIT_END, 390L);
        }
        // Fires for every repeatable gift, whichever branch ran, and before the combo resets.
        notifyHit();
    }

    public final void resetCombo() {
        status = ComboStatus.IDLE;
        numberView.setSize(0);
        if (comboAnim != null) {
            comboAnim.setVisible(false, false);
        }
        if (avatar != null) {
            avatar.setVisibility(View.INVISIBLE);
        }
        if (callback != null) {
            callback.onComboEnd();
        }
    }

    public final void notifyHit() {
        if (callback != null) {
            callback.onComboHit();
        }
    }

    /**
     * 一轮连击结束
     */
    @Override
    public void handleMessage(Message msg) {
        // MSG_HIT_END is the only message sent here, from onGiftCombo's fallback branch.
        switch (msg.what) {
            case MSG_HIT_END:
                Zlog.info(GIFT_DISPLAY_TAG, "9. onGiftCombo:onHitEnd timeout");
                resetCombo();
                break;
            default:
                break;
        }
    }

    public void setHitNum(SmallGiftInfo info) {
        int comboNumber;
        if (info.isCustomRepeat) {
            comboNumber = (int)info.simpleInfo.gift.relativeInfo.customRepeat.number;
        }else {
            comboNumber = info.simpleInfo.gift.relativeInfo.repeatNum;
        }
        // Hides the whole view for counts below 2, matching GiftMultiplyView, which shows no text
        // for them.
        if (comboNumber < 2) {
            setVisibility(View.INVISIBLE);
        }else {
            setVisibility(View.VISIBLE);
        }
        numberView.setSize(comboNumber);
    }

    private void playPulse() {
        // Each step starts the next animation on numberView before cancelling the previous one.
        numberView.startAnimation(pulseAnim);
        showAnim.cancel();
    }

    private void playFadeOut() {
        numberView.startAnimation(hideAnim);
        pulseAnim.cancel();
    }

    private void endCombo() {
        resetCombo();
        hideAnim.cancel();
    }

    public void setComboCallback(ComboCallback callback) {
        this.callback = callback;
    }

    public interface ComboCallback {
        void onComboNumber(int comboNumber);

        void onComboHit();

        void onComboEnd();
    }
}
