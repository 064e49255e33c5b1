/*
 * Queues small gift animations per receiver and switches between a quanmai phase and a common
 * phase. onGiftReceived drops gifts until 500 ms after the first onCoverViewsReset. Common gifts
 * go straight to handleSingleGift, while quanmai copies are buffered until the whole batch is in.
 * handleSingleGift keeps one ProomSmallGiftView per receiver uid, registers this manager as its
 * callback and adds a SmallGiftInfo to it. The views then call back for positions, repeat counts
 * and gift ends, and onGiftEnd decides whether to pause every view for quanmai or resume common
 * consumption. setCenter must be called before gifts arrive, since most paths return early when
 * center is null.
 */
package com.fentavex.biz.gift.smallgift;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.DisplayUtils;
import com.fentavex.biz.gift.R;
import com.fentavex.biz.gift.data.BizGiftCustomRepeatBean;
import com.fentavex.biz.gift.data.BizGiftInfo;
import com.fentavex.biz.gift.data.BizGiftPlayInfo;
import com.fentavex.biz.gift.data.BizSimpleGiftInfo;
import com.fentavex.biz.gift.data.GiftRelativeInfo;
import com.fentavex.biz.gift.data.SmallGiftInfo;
import com.fentavex.biz.gift.smallgift.giftconsumer.SmallGiftStatus;
import com.fentavex.biz.gift.smallgift.view.EmoticonAnimView;
import com.fentavex.biz.gift.smallgift.view.ProomSmallGiftView;
import com.fentavex.biz.gift.utils.ProomUtils;
import com.fentavex.lib.log.Zlog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Presents the smallgift animations on the user video cover
 */
public class ProomSmallGiftManager implements ProomSmallGiftView.SmallGiftCallback {
    public static final String TAG = "Gift-Display";
    public static final long MIN_GIFT_INTERVAL_MS = 500; // 布局重置后，开始接收礼物前的等待时间

    /**
     * Supplies the container, the covers and the layout sizes. setCenter sets it and release nulls
     * it, and gifts are dropped until a new center is set.
     */
    public IProomSmallGiftCenter center;

    /**
     * Quanmai copies of one send, one per receiver, collected until their count equals
     * mReceiverSize. It is null between batches and created on the first copy.
     */
    public List<BizGiftPlayInfo> pendingQuanmaiGifts;
    /**
     * One view per receiver uid, created on that receiver's first gift and kept until release.
     * Every idle, ready and phase switch check iterates these views.
     */
    public Map<String, ProomSmallGiftView> receiverViews = new HashMap<>();

    /**
     * Zero means no reset has happened yet, and onGiftReceived drops every gift while it stays
     * zero.
     */
    public long resetTime = 0;  // 布局重置回调时间
    /**
     * switchToQuanmai sets this from the first queued quanmai gift and switchToCommon clears it to
     * the empty string; the views read it through getSenderId.
     */
    public String quanmaiSenderId = "";  // 触发执行全麦动画的人
    /**
     * Stays true for the whole quanmai phase, including the wait for busy views to go idle; the
     * views read it through isQuanmaiPeriod.
     */
    public boolean quanmaiAnimating = false;

    /**
     * These sizes are read once when the manager is built, so canShowHit does not see any later
     * change to them.
     */
    public int screenWidth = DisplayUtils.getScreenWidthCached();
    public int statusBarHeight = DisplayUtils.getStatusBarHeight(BizUtils.getContext());
    public int giftWidth = DisplayUtils.getDimensionPixelSize(BizUtils.getContext(), R.dimen.w7);
    public int giftHeight = DisplayUtils.getDimensionPixelSize(BizUtils.getContext(), R.dimen.u7);


    /**
     * The first playEmoticon creates this and adds it to the container once; release drops it, so
     * the next call builds a new one.
     */
    public EmoticonAnimView blindEmoticonView;

    @Override
    public void playEmoticon(Context context, ArrayList<String> list, String imgUrl) {
        if (blindEmoticonView == null) {
            blindEmoticonView = new EmoticonAnimView(context, null);
            center.getGiftContainer().addEmoticonView(blindEmoticonView);
        }

        Zlog.info(TAG, "6. showBlindEmoticonAnim");
        // A null list becomes a new list so that imgUrl is still played; a non-null list belongs
        // to the caller and gets imgUrl appended to it.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(imgUrl);
        blindEmoticonView.playBlindEmoticon(list);
    }

    /**
     * Called when a view finishes a gift, and picks the next phase once every view is idle. A
     * common gift that was still running when quanmai was requested triggers switchToQuanmai when
     * the last busy view finishes. A finished quanmai gift first calls removeQueued with the
     * current sender on every view, then either returns to the common phase or starts the next
     * sender's round. For example, if sender A's round ends and getFirstQuanmaiSenderId then
     * returns B, switchToQuanmai makes B the sender.
     */
    @Override
    public void onGiftEnd(boolean isQuanGift) {
        Zlog.info(TAG, "11. 礼物全部动效执行完毕 onSmallGiftAnimEnd:isQuanmaiGift:" + isQuanGift + "mIsQuanmaiAnimIng:" + quanmaiAnimating);

        boolean isAllFree = areAllViewsIdle();

        if (!isQuanGift && quanmaiAnimating) {
            Zlog.info(TAG, "11. 一个非全麦礼物执行完动画 isAllFree:" + isAllFree);
            if (areAllViewsIdle()) {
                switchToQuanmai();
            }
        } else if (isQuanGift) {
            Zlog.info(TAG, "11. 一个全麦礼物执行完动画 + isAllFree:" + isAllFree);
            updateQuanmaiSender(quanmaiSenderId);
            if (areAllViewsIdle()) {
                // The common phase resumes when every provider is empty or no view has a queued
                // quanmai gift left.
                if (areAllViewsReady() || getFirstQuanmaiSenderId().isEmpty()) {
                    Zlog.info(TAG, "11. 全麦礼物 全空，转到普通礼物通道");
                    switchToCommon();
                } else {
                    Zlog.info(TAG, "11. 还有全麦礼物，重新开始");
                    switchToQuanmai();
                }
            }
        }
    }

    // 全麦动效期间 禁止 普通礼物播放
    @Override
    public boolean isQuanmaiPeriod() {
        Zlog.info(TAG, "x. get mIsQuanmaiAnimTime:" + quanmaiAnimating);
        return quanmaiAnimating;
    }

    /**
     * 小礼物收到后hit后
     */
    @Override
    public boolean canShowHit(SmallGiftInfo smallGiftInfo, String receiverUid) {
        if (center == null) {
            smallGiftInfo.emoticonPoint = new Point(0, 0);
            return false;
        }

        int screenWidth = this.screenWidth;
        int statusBarHeight = this.statusBarHeight;

        int giftWidth = this.giftWidth;
        int giftHeight = this.giftHeight;

        BizSimpleGiftInfo smallGiftInfo1 = smallGiftInfo.simpleInfo;
        if (smallGiftInfo1 != null && smallGiftInfo1.isEmoticonGift()) {
            Point fromPoint = center.getGiftContainer().getBlindFromPoint();
            smallGiftInfo.emoticonPoint = fromPoint;
        } else {
            int bottomHeight = center.getBottomHeight();

            // With screenWidth 1080 and giftWidth 200, x = 440. With a max side of 2340, a bottom
            // height of 300, a giftHeight of 200 and a status bar of 80, y = 2340 - 300 - 200 - 80
            // - 20 = 1740.
            int x = (screenWidth - giftWidth) / 2;//水平居中
            int y = DisplayUtils.getMaxScreenSide() - bottomHeight - giftHeight - statusBarHeight - 20;

            smallGiftInfo.emoticonPoint = new Point(x, y);
        }

        return true;
    }

    /**
     * 小礼物动画连送回调， 显示连送数字
     */
    @Override
    public void onRepeatCount(String GiftImageUrl, int repeatCount, int totalCount) {
        // Copying the field into a local means the null check and the call both use the same
        // reference.
        IProomSmallGiftCenter center = this.center;
        if (center != null) {
            center.showSmallGift(GiftImageUrl, repeatCount, totalCount);
        }
    }

    /**
     * 小礼物动画执行完毕， 重新设置小礼物播放位置
     */
    @Override
    public boolean onGiftPlayed(SmallGiftInfo smallGiftInfo, String receiverUid, boolean isQuanmaiGift) {
        IProomSmallGiftCenter center = this.center;
        if (center == null) {
            smallGiftInfo.coverPoint = new Point(0, 0);
            return false;
        }

        IProomVideoCover cover = center.getVideoCover(receiverUid);
        if (cover != null && cover.getVisibility() == View.VISIBLE) {

            int giftWidth = this.giftWidth;
            int giftHeight = this.giftHeight;

            int[] location = new int[2];
            Rect rect = cover.toScreenRect(center.getVisibleRect()); // 获取view在全局的位置
            location[0] = rect.left;
            location[1] = rect.top;

            int x = location[0] + (cover.getWidth() - giftWidth) / 2;//水平居中
            int y = location[1] + (cover.getHeight() - giftHeight) / 2;

            Point oldPoint = smallGiftInfo.coverPoint;
            boolean contentChanged = true;
            // A second call with the same rect and sizes computes the same (150, 450) and returns
            // false.
            if (oldPoint != null && oldPoint.equals(x, y)) {   //位置没有变化
                contentChanged = false;
            }

            smallGiftInfo.coverPoint = new Point(x, y);
            return contentChanged;
        }

        smallGiftInfo.coverPoint = new Point(0, 0);
        return false;
    }

    /**
     * 获取全麦发送者的id
     */
    @Override
    public String getSenderId() {
        return quanmaiSenderId;
    }


    // -----------------------------
    public void release() {
        for (ProomSmallGiftView view : receiverViews.values()) {
            if (view == null) continue;
            view.clearAll();
        }

        receiverViews.clear();

        // quanmaiAnimating and blindEmoticonView are reset here as well.
        if (center != null) {
            center.getGiftContainer().clear();
            center = null;
        }

        pendingQuanmaiGifts = null;
        resetTime = 0;
        quanmaiSenderId = "";
        quanmaiAnimating = false;
        blindEmoticonView = null;
    }

    /**
     * Returns the author uid of the first view's first queued quanmai gift, or "" when no view has
     * one. Views are visited in HashMap order, so when several senders are queued the choice does
     * not follow arrival order.
     */
    public final String getFirstQuanmaiSenderId() {
        for (ProomSmallGiftView view : receiverViews.values()) {
            SmallGiftInfo info = view.getFirstQuanmai();
            if (info != null) {
                return info.simpleInfo.author.uid;
            }
        }

        return "";
    }

    /**
     * Wraps the play info in a BizSimpleGiftInfo, finds or creates the receiver's view, and queues
     * a SmallGiftInfo on it.
     */
    public final void handleSingleGift(Context context, BizGiftPlayInfo absGiftView) {
        if (absGiftView == null || center == null) {
            return;
        }

        final BizSimpleGiftInfo info = new BizSimpleGiftInfo(absGiftView);

        // Gifts missing a receiver, author, gift, relative info or property are dropped here,
        // before any view is created.
        if (info.receiver == null || info.author == null || info.gift == null || info.gift.relativeInfo == null || info.gift.relativeInfo.property == null) {
            return;
        }

        boolean isQuanmaiGift = ProomUtils.isPublicRoom(absGiftView);

        String receiverUid = info.receiver.uid;
        String senderUid = info.author.uid;

        Zlog.info(TAG, "3. handleGift onGiftReceived:receiverUid:" + receiverUid + "senderUid:" + senderUid);

        if (center == null) {
            return;
        }

        ProomSmallGiftView receiverGiftView = this.receiverViews.get(receiverUid);
        Zlog.info(TAG, "3. handleGift onGiftReceived:receiverGiftView:" + receiverGiftView);

        // A new view is set up with its provider and this callback before it is stored, so it can
        // call back as soon as it receives its first gift.
        if (receiverGiftView == null) {
            receiverGiftView = new ProomSmallGiftView(context);
            receiverGiftView.initProvider();
            receiverGiftView.setSmallGiftCallback(this);

            receiverViews.put(receiverUid, receiverGiftView);

            if (center == null) {
                return;
            }

            center.getGiftContainer().addSmallGiftView(receiverGiftView);
        }

        SmallGiftInfo smallGiftInfo = new SmallGiftInfo();
        smallGiftInfo.isQuanmaiGift = isQuanmaiGift;
        smallGiftInfo.sendToSelf = info.author == info.receiver;
        smallGiftInfo.simpleInfo = info;

        BizGiftCustomRepeatBean customRepeat = absGiftView.mGiftBean.relativeInfo.customRepeat;

        // A custom repeat counts only with a positive number; a number of 0 leaves isCustomRepeat
        // false.
        smallGiftInfo.isCustomRepeat = customRepeat != null && customRepeat.number > 0;
        smallGiftInfo.receiverId = receiverUid;
        smallGiftInfo.senderId = senderUid;

        receiverGiftView.addGift(smallGiftInfo);

    }


    /**
     * Queues every copy of a completed quanmai batch. If the first gift's author is on the mic, it
     * first appends a copy whose receiver is that author, so the sender's own cover also shows the
     * gift.
     */
    public final void handleQuanmaiGifts(Context context, List<BizGiftPlayInfo> quanmaiGifts) {

        if (center != null && !quanmaiGifts.isEmpty()) {
            BizGiftPlayInfo firstQuanGift = quanmaiGifts.get(0);
            if (firstQuanGift != null) {
                // 如果是全麦礼物，并且发送者在麦上，追加自己给自己的全麦礼物
                if (center.isOnMic(firstQuanGift.mAuthorBean.uid)) {
                    Zlog.info(TAG, "2. Quanmai:在麦上，自己送给自己:name:" + firstQuanGift.mAuthorBean.getNickname());

                    BizGiftPlayInfo giftPlayInfo = new BizGiftPlayInfo();
                    giftPlayInfo.public_room_type = firstQuanGift.public_room_type;
                    giftPlayInfo.mAuthorBean = firstQuanGift.mAuthorBean;
                    giftPlayInfo.mReceiver = firstQuanGift.mAuthorBean;
                    giftPlayInfo.mGiftBean = firstQuanGift.mGiftBean;

                    // The extra copy goes into the list that was passed in, which is
                    // pendingQuanmaiGifts when called from onGiftReceived.
                    quanmaiGifts.add(giftPlayInfo);
                }
            }

            Zlog.info(TAG, "2. handleQuanmai size:" + quanmaiGifts.size());

            for (BizGiftPlayInfo info : quanmaiGifts) {
                handleSingleGift(context, info);
            }
        } else {
            Zlog.info(TAG, "2. handleQuanmai return for null|empty: size:" + quanmaiGifts.size());
        }
    }

    /**
     * True when every view's provider is empty, and also true when there are no views.
     */
    public final boolean areAllViewsReady() {
        for (ProomSmallGiftView view : receiverViews.values()) {
            if (!view.isProviderEmpty()) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when every view reports IDLE, and also true when there are no views, so a first quanmai
     * batch can switch at once.
     */
    public final boolean areAllViewsIdle() {
        for (ProomSmallGiftView view : receiverViews.values()) {
            if (view.getStatus() != SmallGiftStatus.IDLE) {
                return false;
            }
        }

        return true;
    }

    // -----------------------------
    public void onGiftReceived(Context context, BizGiftPlayInfo absGiftView) {
        // Suppose the first reset came at 1000. A gift at 1400 is dropped because 400 < 500, and a
        // gift at 1500 is accepted because 500 is not less than 500.
        if (resetTime == 0 || System.currentTimeMillis() - resetTime < MIN_GIFT_INTERVAL_MS) {
            Zlog.info(TAG, "onGiftReceived:布局未完成");
            // 布局未完成
            return;
        }

        if (absGiftView == null || center == null || absGiftView.mAuthorBean == null
                || absGiftView.mReceiver == null || absGiftView.mGiftBean == null
                || absGiftView.mGiftBean.relativeInfo == null
                || absGiftView.mGiftBean.relativeInfo.property == null) {
            return;
        }

        Zlog.info(TAG, "1. onGiftReceived:giftId:" + absGiftView.mGiftBean.giftid + ":repeatNum:" + absGiftView.mGiftBean.relativeInfo.repeatNum + "repeatId:" + absGiftView.mGiftBean.relativeInfo.repeatId);

        boolean isQuanmaiGift = ProomUtils.isPublicRoom(absGiftView);

        Zlog.info(TAG, "1. isQuanmaiGift： " + isQuanmaiGift);

        if (isQuanmaiGift) {
            if (pendingQuanmaiGifts == null) {
                pendingQuanmaiGifts = new ArrayList<>();
            }

            pendingQuanmaiGifts.add(absGiftView);

            // Each receiver's copy arrives as a separate call, and the batch is handed over when
            // the count reaches the latest gift's mReceiverSize. With mReceiverSize 3, the third
            // copy triggers handleQuanmaiGifts.
            if (pendingQuanmaiGifts.size() == absGiftView.mReceiverSize) {
                handleQuanmaiGifts(context, pendingQuanmaiGifts);

                pendingQuanmaiGifts = null;

                // If views are still busy, the switch is left to onGiftEnd, which runs
                // switchToQuanmai once the last view goes idle.
                if (!quanmaiAnimating && areAllViewsIdle()) {
                    switchToQuanmai();
                }

                // 全麦动画期间
                Zlog.info(TAG, "x. mIsQuanmaiAnimTime set true");
                // Set even when the switch was postponed, so views treat it as a quanmai period
                // and hold common gifts back meanwhile.
                quanmaiAnimating = true;
            }

        } else {
            handleSingleGift(context, absGiftView);
        }

    }

    public void onCoverViewsReset() {
        Zlog.info(TAG, "x. onProomCoverViewsReset");

        // 记录首次布局重置的时间
        if (resetTime == 0) {
            resetTime = System.currentTimeMillis();
        }
    }

    /**
     * Calls removeQueued with the given sender on every view; onGiftEnd calls it with the sender
     * whose round just finished.
     */
    public final void updateQuanmaiSender(String senderId) {
        for (ProomSmallGiftView view : receiverViews.values()) {
            view.removeQueued(senderId);
        }
    }

    /**
     * Clears the sender and the phase flag before startConsuming is called, so views that check
     * isQuanmaiPeriod while starting see false.
     */
    public final void switchToCommon() {
        quanmaiSenderId = "";
        quanmaiAnimating = false;
        Zlog.info(TAG, "11. Quanmai:switchToCommon  mIsQuanmaiAnimTime set false, 开始执行普通动画:size:" + receiverViews.values().size());

        for (ProomSmallGiftView view : receiverViews.values()) {
            view.startConsuming();
        }
    }

    /**
     * Picks the sender and sets the flag before pausing every view, so each view reads the new
     * state through getSenderId and isQuanmaiPeriod.
     */
    public final void switchToQuanmai() {
        quanmaiSenderId = getFirstQuanmaiSenderId();
        quanmaiAnimating = true;
        Zlog.info(TAG, "x. switchToQuanmai:  mIsQuanmaiAnimTime set true, 开始执行全麦动画:size:" + receiverViews.values().size() + "mCurQuanmaiSenderId:" + quanmaiSenderId);

        for (ProomSmallGiftView view : receiverViews.values()) {
            view.setPaused(true);
        }

    }

    public static ProomSmallGiftManager create() {
        return new ProomSmallGiftManager();
    }

    /**
     * Must be called before gifts arrive, and again after release, because release nulls center.
     */
    public void setCenter(IProomSmallGiftCenter center) {
        this.center = center;
    }

}//end: ProomSmallGiftManager
