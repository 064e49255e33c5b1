/*
 * Shows incoming small gifts one at a time as an animated view, using a SmallGiftProvider queue, a
 * SmallGiftConsumer and a combo counter view. addGift counts repeats and queues the gift, and the
 * SmallGiftViewInterface methods canAccept and display decide on a gift and start it. A started
 * gift runs a chain of timed steps: a scale-in (or emoticon playback for 3 s), a move to the
 * gift's cover point, optional combo hits, then a delayed fade. After that, reset() makes the view
 * hidden and IDLE, and the listener is asked for the next gift. The status and currentGift fields,
 * shared by every step, decide which gifts canAccept lets in. initProvider must run before any
 * method that touches giftProvider, and a callback must be set or canAccept refuses everything.
 */
package com.fentavex.biz.gift.smallgift.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.baseui.CustomConstraint;
import com.fentavex.biz.gift.R;
import com.fentavex.biz.gift.data.SmallGiftInfo;
import com.fentavex.biz.gift.smallgift.FadeAnimTask;
import com.fentavex.biz.gift.smallgift.comboconsumer.ComboStatus;
import com.fentavex.biz.gift.smallgift.giftconsumer.SmallGiftConsumer;
import com.fentavex.biz.gift.smallgift.giftconsumer.SmallGiftListener;
import com.fentavex.biz.gift.smallgift.giftconsumer.SmallGiftProvider;
import com.fentavex.biz.gift.smallgift.giftconsumer.SmallGiftStatus;
import com.fentavex.biz.gift.smallgift.giftconsumer.SmallGiftViewInterface;
import com.fentavex.biz.gift.utils.ProomUtils;
import com.fentavex.lib.imageload.ImageLoader;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.utils.ThreadUtils;
import com.fentavex.lib.utils.WeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own WeakHandler target for the dismiss message and as the combo view's callback, so
 * onComboHit and onComboEnd feed back into the same state machine.
 */
public class ProomSmallGiftView extends CustomConstraint
  implements SmallGiftViewInterface<SmallGiftInfo>, WeakHandler.IHandler, ProomSmallGiftComboView.ComboCallback {
    public static final String LOG_TAG = "Gift-Display";

    /**
     * Carries only MSG_DISMISS, which handleMessage turns into the fade. Combo hits and clearAll
     * remove a pending message to stop a scheduled fade.
     */
    public WeakHandler handler = new WeakHandler(this);
    public SmallGiftProvider<SmallGiftInfo> giftProvider;

    public ArrayList<Long> recentIds = new ArrayList<>();

    public static final int MSG_DISMISS = 1;
    //消失动画延时
    public static final int DISMISS_DELAY_MS = 800;

    /**
     * When null, canAccept and isSameSender return false and the quanmai period counts as over.
     */
    public SmallGiftCallback callback;

    public SimpleDraweeView animImageView;
    public ProomSmallGiftComboView comboView;

    /**
     * IDLE accepts any gift that passes the filters. CONSUMING (set while animating or fading)
     * accepts none. COMBOING accepts only a matching repeat of currentGift.
     */
    public SmallGiftStatus status = SmallGiftStatus.IDLE;

    /**
     * Copy of currentGift.coverPoint taken when the move starts, so afterTransAnim can still place
     * the view if currentGift is later cleared.
     */
    public int transX;
    public int transY;

    //当前的一个礼物信息
    public SmallGiftInfo currentGift;
    public SmallGiftListener listener;

    /**
     * Running total of repeatNum per repeatId, kept until clearAll.
     */
    public Map<String, Integer> repeatCounts = new HashMap<>();

    /**
     * When true, onFadeAnimEnd detaches the view from its parent once it has been reset to IDLE.
     */
    public boolean linkMicEnd = false;

    public ProomSmallGiftView(Context context) {
        super(context);
    }

    /**
     * The combo view is released and hooked to this view before reset() hides the view and marks
     * it IDLE, so the first gift finds a clean state.
     */
    @Override public void initLayoutViews() {
        animImageView = findViewById(R.id.J4);
        comboView = findViewById(R.id.c4);
        comboView.release();
        comboView.setComboCallback(this);
        reset();
    }

    public void setSmallGiftCallback(SmallGiftCallback callback) {
        this.callback = callback;
    }

    /**
     * Host-side hooks. Only isQuanmaiPeriod and getSenderId feed back into acceptance decisions.
     */
    public interface SmallGiftCallback {

        /**
         * startAnim calls this with the gift's receiverId and true, and ignores the boolean
         * result.
         */
        boolean onGiftPlayed(SmallGiftInfo giftInfo, String uid, boolean quanmaiInterrupted);

        //播放表情
        void playEmoticon(Context cxt, ArrayList<String> urls, String firstFrame);

        void onGiftEnd(boolean quanmaiGift);

        void onRepeatCount(String repeatId, int num, int sender);

        /**
         * @return 是否在权麦中
         */
        boolean isQuanmaiPeriod();

        String getSenderId();

        /**
         * startAnim calls this with the sender id and ignores the result.
         */
        boolean canShowHit(SmallGiftInfo giftInfo, String from);
    }

    /**
     * Builds the provider and a consumer bound to this view, then registers the consumer as the
     * provider's listener. Every provider-backed method below needs this to have run first.
     */
    public void initProvider() {
        giftProvider = new SmallGiftProvider<SmallGiftInfo>() {
            @Override public boolean isQuanmaiGift(SmallGiftInfo giftInfo) {
                return giftInfo.isQuanmaiGift;
            }

            @Override public boolean isSentBy(SmallGiftInfo giftInfo, String uid) {
                if (giftInfo == null) {
                    return false;
                }
                // True only when the gift is flagged sendToSelf and its author uid equals the
                // given uid. A null gift gives false.
                return giftInfo.sendToSelf && TextUtils.equals(giftInfo.simpleInfo.author.uid, uid);
            }
        };

        final SmallGiftConsumer<SmallGiftInfo> consumer = new SmallGiftConsumer<>(this, giftProvider);
        giftProvider.setListener(consumer);
        // The identity hash in hex matches the first field of toString, which ties provider log
        // lines to this view.
        giftProvider.setViewId(Integer.toHexString(System.identityHashCode(this)));
    }

    @Override public String toString() {
        return "(" +
          Integer.toHexString(System.identityHashCode(this)) +
          ", s=" + status +
          ", l=" + linkMicEnd +
          ", p=" + giftProvider +
          ", g=" + (currentGift != null ? currentGift.simpleInfo : "null") +
          ')';
    }

    /**
     * 添加进来1个礼物
     *
     * @param giftInfo {@linkplain SmallGiftInfo }
     */
    public void addGift(SmallGiftInfo giftInfo) {
        // Counting happens before queuing, so the totals also include gifts still waiting in the
        // provider.
        recordRepeat(giftInfo);
        giftProvider.addGift(giftInfo);
    }

    /**
     * 累计repeatId对应的重复次数
     *
     * @param giftInfo SmallGiftInfo
     */

    public final void recordRepeat(SmallGiftInfo giftInfo) {
        // Gifts with a null or empty repeatId are not counted at all.
        final String repeatId = giftInfo.simpleInfo.gift.relativeInfo.repeatId;
        if (TextUtils.isEmpty(repeatId)) {
            return;
        }
        int repeatNum = giftInfo.simpleInfo.gift.relativeInfo.repeatNum;
        // For a new key, a repeatNum of 0 or less is stored as 1. For a known key the incoming
        // value is added without that clamp. Example: first gift with repeatNum 0 stores 1, a
        // second with repeatNum 3 stores 4.
        if (!repeatCounts.containsKey(repeatId)) {
            //repeatNum小于等于0时默认为1
            repeatNum = repeatNum <= 0 ? 1 : repeatNum;
        } else {
            //已经有这个repeatId的数量,拿原来的值加上现在的值
            Integer oldRepeatNum = repeatCounts.get(repeatId);
            repeatNum += oldRepeatNum;
        }
        repeatCounts.put(repeatId, repeatNum);
        Zlog.info(LOG_TAG, "3. handleRepeatNum:repeatId:" + repeatId + "repeatNum:" + repeatNum + ", this:" + this);
    }

    /**
     * Checks run in a fixed order: callback, null gift, self-sent, quanmai filters, then status.
     * Only the last step depends on the view's current state.
     */
    @Override public boolean canAccept(SmallGiftInfo giftInfo) {
        if (callback == null) {
            Zlog.info(LOG_TAG, "x. canAccept false -- call back null, this:" + this);
            return false;
        }
        if (giftInfo == null) {
            Zlog.info(LOG_TAG, "x. canAccept false -- giftInfo == null, this:" + this);
            return false;
        }
        //不消费本人赠送的礼物
        if (giftInfo.sendToSelf) {
            Zlog.info(LOG_TAG, "x. canAccept false -- giftInfo.sendToSelf, this:" + this);
            return false;
        }
        //权麦时，不接收非权麦礼物
        boolean quanmaiAnimTime = isQuanmaiAnimTime();
        // During the quanmai period, only quanmai gifts whose author is the callback's sender id
        // get past these two checks.
        if (quanmaiAnimTime && !giftInfo.isQuanmaiGift) {
            Zlog.info(LOG_TAG, "x. canAccept false -- isQuanmaiAnimTime() && !giftInfo.isQuanmaiGift, this:" + this);
            return false;
        }
        if (quanmaiAnimTime && !isSameSender(giftInfo)) {
            Zlog.info(LOG_TAG, "x. canAccept false -- isQuanmaiAnimTime() && !isSameSender(giftInfo), this:" + this);
            return false;
        }
        if (status == SmallGiftStatus.IDLE) { //空闲
            Zlog.info(LOG_TAG, "x. canAccept true -- SmallGiftStatus.IDLE, this:" + this);
            return true;
        }

        //comboing giftId,userId 都相同可以连击
        boolean comboing = status == SmallGiftStatus.COMBOING;
        boolean isSameRepeat = isSameRepeat(currentGift, giftInfo);
        boolean giftComboStatus = comboView.getStatus() == ComboStatus.IDLE;
        boolean can = comboing && isSameRepeat && giftComboStatus;
        Zlog.info(LOG_TAG, "x. canAccept can:" + can + ", this:" + this);
        if (!can) {
            Zlog.info(LOG_TAG, "x. canAccept comboing:" + comboing
              + ", isSameRepeat:" + isSameRepeat
              + ", giftComboStatus:" + giftComboStatus
              + ", this:" + this);
        }
        if (!isSameRepeat) {
            Zlog.info(LOG_TAG, "x. canAccept isSameRepeat=false; curr:" + currentGift + "; giftInfo:" + giftInfo
              + ", this:" + this);
        }
        return can;
    }

    /**
     * Both gifts must be repeatable and have the same giftid and author uid, and the incoming gift
     * must carry a non-empty repeatId. If either gift is null the result is false.
     */
    public final boolean isSameRepeat(SmallGiftInfo currInfo, SmallGiftInfo giftInfo) {
        if (currInfo == null || giftInfo == null) {
            return false;
        }
        return ProomUtils.isRepeatableGift(currInfo)
          && ProomUtils.isRepeatableGift(giftInfo)
          && TextUtils.equals(currInfo.simpleInfo.gift.giftid, giftInfo.simpleInfo.gift.giftid)
          && TextUtils.equals(currInfo.simpleInfo.author.uid, giftInfo.simpleInfo.author.uid)
          && !TextUtils.isEmpty(giftInfo.simpleInfo.gift.relativeInfo.repeatId);
    }

    /**
     * The comparison uses the previous currentGift before it is overwritten. A matching repeat
     * adds a combo hit instead of starting a new animation.
     */
    @Override public void display(SmallGiftInfo giftInfo, SmallGiftListener listener) {
        Zlog.info(LOG_TAG, "4. doAnim_difGift:" + "giftId:" + giftInfo.simpleInfo.gift.giftid + ", this:" + this);
        boolean hasSameDaoju = isSameRepeat(currentGift, giftInfo);
        currentGift = giftInfo;
        if (hasSameDaoju) {//如果同一个道具再次进来，直接处理hit情况
            giftInfo.coverPoint = giftInfo.coverPoint;
            Zlog.info(LOG_TAG, "4. doAnim_difGift:同一个 doHit, this:" + this);
            triggerHit();
        } else {
            // When the gift is not a repeat and the view is busy, the gift only replaces
            // currentGift, and neither an animation nor the listener is started here.
            if (status == SmallGiftStatus.IDLE) { //空闲
                Zlog.info(LOG_TAG, "4. doAnim_difGift:不是同一个，IDLE, this:" + this);
                startAnim(listener);
            }
            else {
                Zlog.info(LOG_TAG, "4. doAnim_difGift:不是同一个，mAnimStatus:" + status + ", this:" + this);
            }
        }
    }

    /**
     * Setting CONSUMING first makes canAccept refuse other gifts until a combo starts or the view
     * is reset.
     */
    public final void startAnim(SmallGiftListener listener) {
        Zlog.info(LOG_TAG, "5. startAnimSet:realDoAnim, this:" + this);
        this.listener = listener;

        status = SmallGiftStatus.CONSUMING;
        // A gift without gift data loads an empty picture path.
        final String pic = currentGift.simpleInfo.gift == null ? "" : currentGift.simpleInfo.gift.getAnimPic();
        ImageLoader.load(animImageView, pic);
        Zlog.info(LOG_TAG, "5. 图片加载, this:" + this);
        // The combo number is set before the view becomes visible, so the first frame already
        // shows the count.
        if (ProomUtils.isRepeatableGift(currentGift)) {
            setHitNum(currentGift);
        }
        if (callback != null) {
            callback.canShowHit(currentGift, currentGift.senderId);
            // anim start, signal
            callback.onGiftPlayed(currentGift, currentGift.receiverId, true);
            Zlog.info(LOG_TAG, "5. from=" + currentGift.emoticonPoint + ", to=" + currentGift.coverPoint
              + ", this:" + this);
        }
        // Position and scale are reset because earlier runs leave the view scaled (0.6 after a
        // move) and translated.
        setX(currentGift.emoticonPoint.x);
        setY(currentGift.emoticonPoint.y);
        setScaleX(1f);
        setScaleY(1f);
        setVisibility(View.VISIBLE);
        animImageView.setVisibility(VISIBLE);
        boolean isEmoticonGift = currentGift.simpleInfo.isEmoticonGift();
        // Emoticon gifts hide the image and combo views while the callback plays them, then move
        // after a fixed 3000 ms instead of scaling in.
        if (isEmoticonGift) {
            Zlog.info(LOG_TAG, "5. 开始执行动画 emoticon anim, this:" + this);
            setScaleX(0.8f);
            setScaleY(0.8f);
            animImageView.setVisibility(INVISIBLE);
            comboView.setVisibility(INVISIBLE);
            callback.playEmoticon(getContext(), currentGift.simpleInfo.gift.getEmoticonLoopRes(),
              currentGift.simpleInfo.gift.getAnimPic());
            ThreadUtils.postDelayed(this::onEmoticonAnimEnd, 3000);
        } else {
            Zlog.info(LOG_TAG, "5. 开始执行动画 scale anim, this:" + this);
            playScaleAnim();
        }
    }

    /**
     * 放大动画
     */
    public final void playScaleAnim() {
        Zlog.info(LOG_TAG, "6. doScaleAnim, this:" + this);
        comboView.setVisibility(VISIBLE);
        //放大动画
        final ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, 0, 1.7f, 1f);
        animScaleX.setInterpolator(new AccelerateInterpolator());
        animScaleX.setDuration(580);
        final ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, 0, 1.7f, 1f);
        animScaleY.setInterpolator(new AccelerateInterpolator());
        animScaleY.setDuration(580);

        final AnimatorSet animSetScale = new AnimatorSet();
        animSetScale.play(animScaleX).with(animScaleY);
        animSetScale.start();
        ThreadUtils.postDelayed(() -> onScaleAnimEnd(animSetScale), 580);
    }

    /**
     * Starts the move before cancelling the scale set, which may still be running if the post
     * arrives early.
     */
    private void onScaleAnimEnd(AnimatorSet set) {
        Zlog.info(LOG_TAG, "6. doScaleAnim anim end, this:" + this);
        playTransAnim(false);
        set.cancel();
    }

    private void setHitNum(SmallGiftInfo giftInfo) {
        comboView.setHitNum(giftInfo);
    }

    /**
     * 表情动画结束后执行移动动画
     */
    private void onEmoticonAnimEnd() {
        playTransAnim(true);
    }

    /**
     * 移动准备两个动画：1、移动动画，2、缩放动画
     */
    public void playTransAnim(boolean gifMorphing) {
        if (currentGift == null) {
            return;
        }
        transX = currentGift.coverPoint.x;
        transY = currentGift.coverPoint.y;
        // A cover point of (0, 0) means there is no target, so the move is skipped and the
        // after-move step runs at once.
        if (transX == 0 && transY == 0) {
            Zlog.info(LOG_TAG, "7. doTransAnim return for 0, this:" + this);
            afterTransAnim();
            return;
        }
        Zlog.info(LOG_TAG, "7. doTransAnim, this:" + this);

        animImageView.setVisibility(VISIBLE);
        // Emoticon gifts keep their 0.8 scale during the move. Other gifts shrink from 1 to 0.6.
        float scaleFrom = gifMorphing ? 0.8f : 1;
        float scaleTo = gifMorphing ? 0.8f : 0.6f;
        final int transTime = 620;
        //缩放动画
        final ObjectAnimator animScaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, scaleFrom, scaleTo);
        animScaleX.setInterpolator(new AccelerateInterpolator());
        animScaleX.setDuration(transTime);
        final ObjectAnimator animScaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, scaleFrom, scaleTo);
        animScaleY.setInterpolator(new AccelerateInterpolator());
        animScaleY.setDuration(transTime);
        //移动动画
        final ObjectAnimator animTransX = ObjectAnimator.ofFloat(this, View.TRANSLATION_X,
          currentGift.emoticonPoint.x, currentGift.coverPoint.x);
        animTransX.setInterpolator(new LinearInterpolator());
        animTransX.setDuration(transTime);
        final ObjectAnimator animTransY = ObjectAnimator.ofFloat(this, View.TRANSLATION_Y,
          currentGift.emoticonPoint.y, currentGift.coverPoint.y);
        animTransY.setInterpolator(new LinearInterpolator());
        animTransY.setDuration(transTime);

        // Because of the 300 ms start delay, the end callback is posted at 620 + 300 = 920 ms.
        final int extraDelayMs = 300;
        final AnimatorSet animSetTrans = new AnimatorSet();
        animSetTrans.setStartDelay(extraDelayMs);
        animSetTrans.play(animTransX).with(animTransY).with(animScaleX).with(animScaleY);
        animSetTrans.start();
        ThreadUtils.postDelayed(() -> onTransAnimEnd(animSetTrans), transTime + extraDelayMs);
    }

    private void onTransAnimEnd(AnimatorSet set) {
        afterTransAnim();
        set.cancel();
    }

    /**
     * Finishes the move and then chooses between a scheduled fade and a combo hit.
     */
    public final void afterTransAnim() {
        // Both coordinates must be non-zero. Example: for a cover point of (0, 120) the move still
        // runs, but the final translation is not forced here.
        if (transX != 0 && transY != 0) {
            final int x = transX;
            final int y = transY;
            //使用record的x y 防止currentGiftInfo 变null
            setTranslationX(x);
            setTranslationY(y);
        }
        Zlog.info(LOG_TAG, "8. afterTransAnim, this:" + this);
        // Emoticon gifts always fade 800 ms after the move and never trigger a hit.
        if (currentGift != null && currentGift.simpleInfo != null &&
          currentGift.simpleInfo.isEmoticonGift()) {
            Zlog.info(LOG_TAG, "8. afterTransAnim schedule dismiss for emoticon, this:" + this);
            handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS);
            return;
        }
        else if (currentGift == null || currentGift.isCustomRepeat) {
            Zlog.info(LOG_TAG, "8. afterTransAnim giftInfo.isCustomRepeat, this:" + this);
        }
        else {
            Zlog.info(LOG_TAG, "8. afterTransAnim schedule dismiss, this:" + this);
            handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS);
        }
        // A hit that reaches onComboHit removes the dismiss scheduled just above, so repeatable
        // gifts stay on screen while comboing.
        if (ProomUtils.isRepeatableGift(currentGift)) {
            Zlog.info(LOG_TAG, "8. afterTransAnim -- hit, this:" + this);
            triggerHit();
        }
    }

    /**
     * Setting CONSUMING during the fade makes canAccept reject every gift, including combo
     * repeats, until reset.
     */
    @Override public void handleMessage(Message msg) {//消失动画
        if (msg.what != MSG_DISMISS) {
            return;
        }
        status = SmallGiftStatus.CONSUMING;
        Zlog.info(LOG_TAG, "9. 开始执行消失动画, this:" + this);
        FadeAnimTask.scaleOut(this);
        ThreadUtils.postDelayed(this::onFadeAnimEnd, 320);
    }

    /**
     * A hit can arrive after the previous combo round already scheduled a fade, so the pending
     * message is cleared.
     */
    @Override public void onComboHit() {
        Zlog.info(LOG_TAG, "9. onGiftCombo:onSmallGiftComboStart  cancel-消失动画, this:" + this);
        //可能在上一个combo时已经发出了消失消息，所以要remove
        handler.removeMessages(MSG_DISMISS);
    }

    /**
     * When the next queued gift is acceptable, it is requested while this gift is still on screen.
     * Otherwise the fade is scheduled for 800 ms later.
     */
    @Override public void onComboEnd() {
        Zlog.info(LOG_TAG, "9. onGiftComboEnd, this:" + this);
        if (currentGift == null) {//延迟时间中currentGift可能已经被回收
            return;
        }
        if (currentGift.isCustomRepeat) {
            Zlog.info(LOG_TAG, "9. onGiftComboEnd isCustomRepeat, do nothing?, this:" + this);
        }
        else if (canAccept(giftProvider.peekCurrent())) {
            Zlog.info(LOG_TAG, "9. onGiftComboEnd canAccept, getNextGift, this:" + this);
            playNextGift(listener);
        }
        else {
            Zlog.info(LOG_TAG, "9. onGiftComboEnd schedule dismiss, this:" + this);
            handler.sendEmptyMessageDelayed(MSG_DISMISS, DISMISS_DELAY_MS);
        }
    }

    /**
     * Runs 320 ms after the fade starts. If clearAll or another reset already cleared currentGift,
     * it does nothing.
     */
    private void onFadeAnimEnd() {
        if (currentGift == null) {
            return;
        }
        // Read before reset() sets currentGift to null.
        final boolean quanmaiGift = currentGift.isQuanmaiGift;
        reset();
        Zlog.info(LOG_TAG, "10. FadeAnim:动画执行完毕:mIsLinkMicEnd:" + linkMicEnd + ", this:" + this);
        // reset() has just made the status IDLE, so removeFromParent will detach the view.
        if (linkMicEnd) {
            removeFromParent();
        }
        // With the status now IDLE, any queued gift that passes the filters is played. Otherwise
        // the host is told the gift sequence ended.
        if (listener != null && canAccept(giftProvider.peekCurrent())) {
            playNextGift(listener);
        }
        else {
            if (callback != null) {
                callback.onGiftEnd(quanmaiGift);
            }
        }
    }

    /**
     * Custom-repeat gifts keep their current status. Every other gift switches to COMBOING, so
     * canAccept will take matching repeats.
     */
    public final void triggerHit() {
        Zlog.info(LOG_TAG, "9. hit, this:" + this);
        if (currentGift != null && !currentGift.isCustomRepeat) {
            status = SmallGiftStatus.COMBOING;
            Zlog.info(LOG_TAG, "9. hit set mAnimStatus SmallGiftStatus.COMBOING, this:" + this);
        }
        if (currentGift != null) {
            Zlog.info(LOG_TAG,
              "9. hit gift_combo.doCombo(currentGiftInfo)" + currentGift + ", this:" + this);
            comboView.onGiftCombo(currentGift);
        }
    }

    /**
     * Hands control back through the listener's onFinish. The listener must not be null.
     */
    public final void playNextGift(SmallGiftListener listener) {
        Zlog.info(LOG_TAG, "11. 下一个礼物, this:" + this);
        listener.onFinish();
    }

    /**
     * Hides the view, marks it IDLE and drops currentGift. Translation, scale and any pending
     * dismiss message are left as they are.
     */
    public final void reset() {
        setVisibility(View.GONE);
        status = SmallGiftStatus.IDLE;
        currentGift = null;
        Zlog.info(LOG_TAG, "x. 重置, this:" + this);
    }

    @Override public void clear() {
    }

    @Override public void onComboNumber(int num) {
    }

    /**
     * Stops the pending fade, resets, then empties the provider and cancels the combo. Clearing
     * the callback makes canAccept reject all later gifts until a new callback is set.
     */
    public void clearAll() {
        handler.removeMessages(MSG_DISMISS);
        reset();
        giftProvider.release();
        comboView.cancelCombo();
        callback = null;
        repeatCounts.clear();
    }

    public boolean isProviderEmpty() {
        return giftProvider.isCurrentEmpty();
    }

    public boolean isProviderBusy() {
        // Reports the provider's quanmai state, not this view's animation status.
        return giftProvider.isQuanmai();
    }

    public final boolean isQuanmaiAnimTime() {
        return callback != null && callback.isQuanmaiPeriod();
    }

    /**
     * Switches the provider back to its common queue and notifies it so queued gifts can flow.
     */
    public void startConsuming() {
        giftProvider.switchToCommon();
        giftProvider.notifyUpdate();
    }

    /**
     * Always switches to the quanmai queue, but notifies the provider only when quanmaiAnimTime is
     * true.
     */
    public void setPaused(boolean quanmaiAnimTime) {
        giftProvider.switchToQuanmai();
        if (quanmaiAnimTime) {
            giftProvider.notifyUpdate();
        }
    }

    /**
     * Passes the uid to the provider's removeSelfSent, which drops queued gifts it considers sent
     * by that uid.
     */
    public void removeQueued(String uid) {
        giftProvider.removeSelfSent(uid);
    }

    /**
     * Returns null when the view is detached or its parent is not a ViewGroup.
     */
    private ViewGroup getParentView() {
        ViewParent parent = getParent();
        if (parent == null || !(parent instanceof ViewGroup)) {
            return null;
        }
        return (ViewGroup) parent;
    }

    /**
     * A view that is still animating or comboing stays attached. It is only removed when IDLE.
     */
    public final void removeFromParent() {
        if (status != SmallGiftStatus.IDLE) {
            return;
        }
        ViewGroup parent = getParentView();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    public SmallGiftInfo getFirstQuanmai() {
        return giftProvider.peekQuanmai();
    }

    /**
     * Compares the gift's author uid with the callback's sender id. A missing callback, gift,
     * simpleInfo or author gives false.
     */
    public final boolean isSameSender(SmallGiftInfo data) {
        if (callback == null) {
            Zlog.info(LOG_TAG, "x. get isSameSender: false for callback is null");
            return false;
        }
        if (data == null || data.simpleInfo == null || data.simpleInfo.author == null) {
            Zlog.info(LOG_TAG, "x. get isSameSender: false for data is null");
            return false;
        }
        final boolean same = TextUtils.equals(
          callback.getSenderId(), data.simpleInfo.author.uid);
        Zlog.info(LOG_TAG, "x. get isSameSender: same:" + same + ", curr:" + callback.getSenderId());
        return same;
    }

    @Override
    public SmallGiftStatus getStatus() {
        return status;
    }

    @Override
    public int getLayoutId() {
        return R.layout.proom_small_gift_view;
    }
}
