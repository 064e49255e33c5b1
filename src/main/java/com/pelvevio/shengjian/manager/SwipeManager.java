/*
 * Drives a stack of swipeable voice cards: it fetches pages of match cards into an adapter, plays
 * the audio of whichever card is on top, and sends a like or dislike request when a card leaves to
 * the right or left. The host wires the views through the setters, then calls init(), which
 * attaches the adapter and the stack listeners and starts the first fetch. Shared fields
 * (currentItemView, audioPlayer, hasOwnAudio, released) connect the stack callbacks, the player
 * callbacks and the countdown handler. resume(), pause() and release() follow the host's
 * lifecycle, and async callbacks check released before they touch views.
 */
package com.pelvevio.shengjian.manager;

import android.animation.Animator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jalmeren.umi.R;
import com.bytedance.applog.tracker.Tracker;
import com.fentavex.biz.base.data.BizDataInfo;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.jump.IMChatActivityBuilder;
import com.fentavex.biz.base.request.SimpleModelRequestListener;
import com.fentavex.biz.base.utils.BizPreference;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.JumpUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.baseui.anim.SimpleAnimationListener;
import com.fentavex.biz.baseui.anim.SimpleAnimatorListener;
import com.fentavex.biz.baseui.dialog.TipDialog;
import com.fentavex.biz.baseui.dialog.TipDialogListener;
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder;
import com.fentavex.biz.baseui.views.ViewError;
import com.fentavex.biz.baseui.views.ViewLoading;
import com.fentavex.lib.analyze.EventAgentWrapper;
import com.fentavex.lib.utils.HLog;
import com.fentavex.lib.utils.ThreadUtils;
import com.fentavex.lib.utils.WeakHandler;
import com.lidroid.xutils.util.NetworkUtils;
import com.pelvevio.room.manager.RoomFloatManager;
import com.pelvevio.shengjian.adapter.ShengjianStackAdapter;
import com.pelvevio.shengjian.bean.AudioMatchInfo;
import com.pelvevio.shengjian.request.ShengjianMatchLikeRequest;
import com.pelvevio.shengjian.request.ShengjianMatchListRequest;
import com.pelvevio.shengjian.view.SwipeStack;
import com.pelvevio.shengjian.view.SwipeStackItemView;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * Implements WeakHandler.IHandler so that messages sent through handler arrive in handleMessage,
 * which drives the playback countdown.
 */
public class SwipeManager implements WeakHandler.IHandler {
    // 滑动view的TAG
    public static final String TAG = SwipeStackItemView.class.getSimpleName();

    /**
     * Set by release(); stack, animation and request callbacks return early once it is true,
     * because release() nulls the view fields they use.
     */
    public boolean released = false;    // 是否已释放
    public Context context;    // 上下文
    public ImageView unlikeButton;    // 不喜欢图标
    public ImageView likeButton;    // 喜欢图标
    /**
     * Replaced in onTopViewChanged when the new top view is a SwipeStackItemView; the countdown,
     * play and stop logic all act on it.
     */
    public SwipeStackItemView currentItemView;    // 当前滑动view
    /**
     * updateSwipeProgress changes the like and dislike overlays only while this is non-null.
     */
    public SwipeStackItemView draggingItemView;    // 不喜欢或者喜欢时，正在被拖动的view
    public TextView recordButton;    // 立即录制按钮
    public MineAudioPlayer audioPlayer = null;    // 音频播放器
    /**
     * Comes from the list response's my_have_audio. While false, the like button, the chat button
     * and rightward drags open the record dialog instead of acting.
     */
    public boolean hasOwnAudio = false;    // 是否已录制
    /**
     * Bound to the main looper, so handleMessage runs on the main thread no matter which thread
     * built this manager.
     */
    public WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());    // 刷新播放倒计时
    public static final int MSG_UPDATE_TIME = 1000;    // 更新计时器

    public String currentAudioUrl = null;    // 当前播放的音频地址
    public ConstraintLayout guideLayout;    // 拍摄引导
    public ViewError errorView;    // 错误view
    /**
     * Keeps list fetches from overlapping. It is set just before a request is sent and cleared in
     * both response callbacks.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);    // 是否正在拉取卡牌列表
    public TipDialog recordTipDialog = null;
    public View emptyView;    // 占位符
    public Handler threadHandler = new Handler(Looper.myLooper());    // 当前线程handler
    public ImageView chatButton;    // 撩一下按钮
    public ViewLoading loadingView;    // 加载
    public SwipeStack swipeStack;    // 滑动主题view
    public ShengjianStackAdapter adapter;    // 滑动adapter
    /**
     * Set by pause() and consumed by resume(), which fetches again and resets it.
     */
    public boolean needReload = false;    // 恢复时是否重新拉取列表
    public TextView likeCountView = null;    // 点赞数
    /**
     * Guards the guide to one run per manager instance even if the preference check passes again.
     */
    public boolean guideShown = false;    // 是否显示拍摄引导页了

    /**
     * These seven animations are built in showGuideIfNeeded. The guide methods below assume that
     * has happened first.
     */
    public AlphaAnimation guideShowAnim;    // 显示引导页的动画
    public AlphaAnimation likeShowAnim;    // 显示引导页点赞图标动画
    public AlphaAnimation likeHideAnim;    // 关闭引导页点赞图标动画
    public AlphaAnimation unlikeShowAnim;    // 显示引导页不喜欢图标动画
    public AlphaAnimation unlikeHideAnim;    // 关闭引导页不喜欢图标动画
    public AlphaAnimation chatShowAnim;    // 显示引导页聊天图标动画
    public AlphaAnimation guideHideAnim;    // 关闭引导页的动画

    /**
     * Countdown tick period in milliseconds.
     */
    public static final long UPDATE_INTERVAL = 100;    // 每次进度变更，间隔时长
    public static final String KEY_LOCAL_GENDER = "nearby_v2_local_gender_key";
    /**
     * A true value in preferences means the guide is still pending; showGuideIfNeeded sets it to
     * false the first time it reads true.
     */
    public static final String KEY_GUIDE_SJ_SHOW = "KEY_GUIDE_SJ_SHOW";

    /**
     * Stores only the context; every view arrives later through the setters, which must run before
     * init().
     */
    public SwipeManager(Context context) {
        this.context = context;
        released = false;
    }

    @Override
    public void handleMessage(Message message) {
        // Remaining seconds are rounded up by adding one after integer division. For a duration of
        // 15000 ms at position 3200 ms: 11800 / 1000 + 1 = 12. If the card's maxTime is 10, then
        // 12 is not below 10 and 10 is shown. A count of 1 or less shows 1. An unknown duration (0
        // or less) shows maxTime.
        if (message.what == MSG_UPDATE_TIME && audioPlayer != null) {
            if (currentItemView != null) {
                int progressTemp = currentItemView.getMaxTime();    // 要展示的时段
                int count;
                if (audioPlayer.getDuration() > 0) {
                    count = (audioPlayer.getDuration() - audioPlayer.getPosition()) / 1000 + 1;
                } else {
                    count = progressTemp;
                }

                if (count <= 1) {
                    progressTemp = 1;
                } else if (count < progressTemp) {
                    progressTemp = count;
                }
                currentItemView.setTime(progressTemp);
            }
            // The tick reschedules itself every 100 ms for as long as audioPlayer exists. Removing
            // the pending message first keeps a single loop, so a second onStart does not double
            // the rate. Only stopAudio ends the loop.
            handler.removeMessages(MSG_UPDATE_TIME);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, UPDATE_INTERVAL);
        }
    }

    /**
     * Stops the player and detaches the stack listeners so the stack no longer calls back into
     * this manager. It then drops the view references and the context.
     */
    public void release() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        // The flag is raised before the fields are nulled, so callbacks that arrive late see
        // released and skip their view work.
        this.released = true;
        if (adapter != null) {
            adapter = null;
        }
        if (this.swipeStack != null) {
            this.swipeStack.setListener(null);
            this.swipeStack.setSwipeProgressListener(null);
            this.swipeStack.setSwipeTopViewLifecycle(null);
            this.swipeStack = null;
        }
        if (loadingView != null) {
            loadingView = null;
        }
        if (this.chatButton != null) {
            this.chatButton = null;
        }
        if (likeButton != null) {
            likeButton.animate().cancel();
            likeButton = null;
        }
        if (unlikeButton != null) {
            unlikeButton.animate().cancel();
            unlikeButton = null;
        }

        context = null;
    }

    // 开启拍摄引导动画
    public final void startGuideAnimation() {
        // Starts the guide chain: the guide layout fades in, then the like guide, the unlike guide
        // and the chat guide follow, and finally the layout fades out. guideShowAnim and
        // guideLayout must already exist.
        guideShowAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                showLikeGuide();
            }
        });
        guideLayout.setVisibility(View.VISIBLE);
        guideLayout.startAnimation(guideShowAnim);
    }

    /**
     * Fades in the like Lottie view for 200 ms and then plays it. When playback starts, the stack
     * runs its right-swipe demo. When playback ends, the icon fades out and the unlike guide
     * begins.
     */
    public final void showLikeGuide() {
        if (released) return;
        final LottieAnimationView view = guideLayout.findViewById(R.id.iv_like);
        likeShowAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (released) return;
                // The listener is added to the Lottie view rather than replacing a single slot,
                // and nothing here removes it.
                view.addAnimatorListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.clearAnimation();
                        likeHideAnim.setAnimationListener(new SimpleAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                view.setVisibility(View.GONE);
                            }
                        });
                        view.startAnimation(likeHideAnim);
                        showUnlikeGuide();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        swipeStack.showRightSwipeGuide();
                    }
                });
                view.playAnimation();
            }
        });
        view.setVisibility(View.VISIBLE);
        view.startAnimation(likeShowAnim);
    }

    /**
     * Clears the button highlight left by the right-swipe demo, then prepares the unlike Lottie in
     * the same shape as the like step, with a left-swipe demo.
     */
    public final void showUnlikeGuide() {
        if (released) return;
        clearButtonSelection();
        final LottieAnimationView view = guideLayout.findViewById(R.id.iv_unlike);
        unlikeShowAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (released) return;
                view.addAnimatorListener(new SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (released) return;
                        view.clearAnimation();
                        unlikeHideAnim.setAnimationListener(new SimpleAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                view.setVisibility(View.GONE);
                            }
                        });
                        view.startAnimation(unlikeHideAnim);
                        showChatGuide();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (released) return;
                        swipeStack.showLeftSwipeGuide();
                    }
                });
                view.playAnimation();
            }
        });

        // The unlike icon fades in after 500 ms. That is later than the end of the 200 ms like
        // fade-out started just before, so the two icons do not fade at the same time.
        ThreadUtils.postDelayed(() -> playUnlikeIconAnim(view), 500);
    }

    // 底部两个按钮取消掉选中状态
    public final void clearButtonSelection() {
        // Requires both buttons to be set. Returning once released avoids touching the fields that
        // release() nulls.
        if (released) return;
        unlikeButton.setSelected(false);
        likeButton.setSelected(false);
    }

    /**
     * Has no released check of its own; playChatIconAnim makes that check when the delayed task
     * runs.
     */
    public final void showChatGuide() {
        clearButtonSelection();
        final ImageView view = guideLayout.findViewById(R.id.iv_chat);
        ThreadUtils.postDelayed(() -> playChatIconAnim(view), 500);
    }

    // 播放不喜欢图标动画
    private void playUnlikeIconAnim(LottieAnimationView iv) {
        // Runs from the delayed task, so released is checked again at that point.
        if (released) return;
        iv.setVisibility(View.VISIBLE);
        iv.startAnimation(unlikeShowAnim);
    }

    // 播放聊天图标动画
    private void playChatIconAnim(ImageView iv) {
        // The chat icon gets no fade-out of its own. It stays visible for 2 s and then disappears
        // along with the whole guide layout in hideGuide.
        if (released) return;
        iv.setVisibility(View.VISIBLE);
        iv.startAnimation(chatShowAnim);
        iv.postDelayed(() -> hideGuide(), 2000);
    }

    public final void hideGuide() {
        // The layout becomes GONE only after its 200 ms fade. onSwipeProgress reads that
        // visibility to tell guide demo drags from real drags.
        if (released) return;
        guideHideAnim.setAnimationListener(new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (released) return;
                guideLayout.setVisibility(View.GONE);
            }
        });
        guideLayout.startAnimation(guideHideAnim);
    }

    /**
     * 喜欢点赞接口
     *
     * @param isLike  是否喜欢
     * @param likeUid 被喜欢的uid
     */
    public final void doLike(boolean isLike, final String likeUid, String auditId) {
        // Tracks the choice first, so the event is logged even when the request is then skipped
        // for lack of network. When offline it shows the error view and sends nothing, and the
        // card stays swiped. No retry is made.
        if (isLike) { // 喜欢
            EventAgentWrapper.INSTANCE.trackEvent(BizUtils.getContext(), "click_showplanet_soundmatching_yes");
        } else { // 不喜欢
            EventAgentWrapper.INSTANCE.trackEvent(BizUtils.getContext(), "click_showplanet_soundmatching_no");
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }

        // The response body is ignored; a failure is only logged in debug builds.
        SimpleModelRequestListener requestListener = new SimpleModelRequestListener<BizDataInfo>() {
            @Override
            public void onComplete(BizInfo<BizDataInfo> response) {
            }

            @Override
            public void onFailure(int errCode, String errMsg, BizInfo<BizDataInfo> response) {
                if (BizUtils.isDebugEnabled()) {
                    HLog.i(TAG, "doLikePoint:onFailure:onFailure:errCode:" + errCode + " errMsg:" + errMsg);
                }
            }

        };

        // The request type is "1" for like and "0" for dislike.
        ShengjianMatchLikeRequest.newInstance()
                .withToken(BizUtils.getToken())
                .withLikeUid(likeUid)
                .withType(isLike ? "1" : "0")
                .withAuditId(auditId)
                .setListener(requestListener)
                .send();
    }

    // 拉取声鉴卡牌列表
    public final void loadMatchList() {
        // With no network it shows the error view and hides the loader. Otherwise it starts a
        // fetch unless one is already in flight. Fetched items are appended to the adapter and
        // existing cards are kept.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            return;
        }

        // if 正在刷新，直接返回
        if (isLoading.get()) {
            return;
        }

        // Set before the request goes out, so that onTopViewChanged's prefetch and resume() cannot
        // start a second fetch while this one is pending.
        isLoading.set(true);
        SimpleModelRequestListener requestListener = new SimpleModelRequestListener<AudioMatchInfo>() {
            @Override
            public void onComplete(BizInfo<AudioMatchInfo> response) {
                // Cleared before the released check, so the flag resets even if the response
                // arrives after release.
                isLoading.set(false);
                if (released) return;

                // A null response or null data is routed to onFailure, which hides the loader.
                if (response != null && response.data != null) {

                    if (!TextUtils.isEmpty(response.data.unhave_audio_toast)) {    // if 音频获取失败提示语
                        ToastUtils.showShortToastApp(response.data.unhave_audio_toast);
                    }

                    // hasOwnAudio is refreshed only while the adapter exists, which means before
                    // release.
                    if (adapter != null) {
                        hasOwnAudio = response.data.my_have_audio;

                        // An empty or null match_list leaves the adapter and the empty view
                        // unchanged.
                        if (response.data.match_list != null && response.data.match_list.size() > 0) {
                            adapter.addItems(response.data.match_list);
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    loadingView.setVisibility(View.GONE);
                } else {
                    onFailure(-1, "", null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg, BizInfo<AudioMatchInfo> response) {
                isLoading.set(false);
                if (released) return;
                loadingView.setVisibility(View.GONE);
            }

        };

        // The sharer uid is read and then removed, so it is sent with only the first fetch after
        // it was stored.
        String sharerUid = BizPreference.getStringPref("KEY_SHARER_UID");
        BizPreference.removePref("KEY_SHARER_UID");
        ShengjianMatchListRequest.newInstance()
                .withToken(BizUtils.getToken())
                .withSharerUid(sharerUid)
                .setListener(requestListener)
                .send();
    }

    public void setSwipeStack(SwipeStack view) {
        // Enables the stack as soon as it is attached. The record dialog path later disables it
        // and enables it again.
        this.swipeStack = view;
        if (this.swipeStack != null) {
            this.swipeStack.setEnabled(true);
        }
    }

    public void setGuideLayout(ConstraintLayout view) {
        this.guideLayout = view;
    }

    /**
     * Requires the context, emptyView and swipeStack to be set. It builds the adapter, attaches
     * the listeners for swipe results, top-card changes and drag progress, and then starts the
     * first fetch.
     */
    public void init() {
        this.emptyView.setVisibility(View.GONE);
        this.adapter = new ShengjianStackAdapter(context, new ShengjianStackAdapter.OnShengjianClickListener() {
            @Override
            public void onPlayClick(SwipeStackItemView swipeStackItemView, String url) {
                // Tapping play toggles playback: if the player is not STARTED the url plays with
                // isClick true, so the in-room toast can appear; otherwise playback stops.
                if (audioPlayer.getStatus() != MineAudioPlayer.Status.STARTED) {
                    playAudio(url, true);
                } else {
                    stopAudio();
                }
            }
        });
        this.swipeStack.setAdapter(adapter);
        this.swipeStack.setListener(new SwipeStack.SwipeStackListener() {

            // Pulses the like button from 1.0 to 1.2 and back, 200 ms each way, then clears both
            // highlights. It shows the current card's like count plus one and sends a like for the
            // card at the swiped position.
            @Override
            public void onViewSwipedToRight(int position) {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onViewSwipedToRight: " + position);
                }
                if (released) return;
                if (likeButton != null) {
                    likeButton.animate().cancel();
                    likeButton.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (likeButton != null) {
                                likeButton.animate().scaleX(1f).scaleY(1f).setDuration(200).setListener(new SimpleAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (unlikeButton != null && likeButton != null) {
                                            unlikeButton.setSelected(false);
                                            likeButton.setSelected(false);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    if (likeCountView != null) {
                        AudioMatchInfo.MatchListBean items = getCurrentItem();
                        if (items != null) {
                            // like_num is parsed as an int, so it must be a numeric string here.
                            // Adding one shows the new like before the server replies.
                            likeCountView.setText(String.valueOf(Integer.parseInt(items.like_num) + 1));
                        }
                    }
                }

                if (adapter != null) {
                    // Uses the position the stack reports for the swiped card, not the stack's
                    // current position.
                    AudioMatchInfo.MatchListBean items = adapter.getItem(position);
                    // Cards whose uid is empty send no request.
                    if (items != null && !TextUtils.isEmpty(items.uid)) {
                        doLike(true, items.uid, items.audit_id);
                    }
                }
            }

            @Override
            public void onItemViewClick() {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onItemViewClick: ");
                }
                if (swipeStack != null) {
                    swipeStack.isEnabled();
                }
            }

            // Mirrors the right swipe with the unlike button and a dislike request; the like count
            // is not touched.
            @Override
            public void onViewSwipedToLeft(int position) {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onViewSwipedToLeft: " + position);
                }
                if (released) return;
                if (unlikeButton != null) {
                    unlikeButton.animate().cancel();
                    unlikeButton.animate().scaleX(1.2f).scaleY(1.2f).setDuration(200).setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (unlikeButton != null) {
                                unlikeButton.animate().scaleX(1f).scaleY(1f).setDuration(200).setListener(new SimpleAnimatorListener() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        if (unlikeButton != null && likeButton != null) {
                                            unlikeButton.setSelected(false);
                                            likeButton.setSelected(false);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }

                if (adapter != null) {
                    AudioMatchInfo.MatchListBean items = adapter.getItem(position);
                    if (items != null && !TextUtils.isEmpty(items.uid)) {
                        doLike(false, items.uid, items.audit_id);
                    }
                }
            }

            @Override
            public void onStackEmpty() {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onStackEmpty: ");
                }
                if (released) return;
                stopAudio();
                showEmptyView();
            }

            @Override
            public void onViewSwipedStart() {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onViewSwipedStart: ");
                }
            }

            @Override
            public void onViewNotSwipedOut() {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onViewNotSwipedOut: ");
                }
            }

        });

        this.swipeStack.setSwipeTopViewLifecycle(new SwipeStack.SwipeTopViewLifecycle() {
            // Tracks the new top card, shows its like count and switches audio only when the url
            // differs from the one last requested, so a repeated notice for the same card does not
            // restart it. It then prefetches when fewer than 5 cards remain: with 20 cards at
            // position 16, 20 - 16 = 4, and a fetch starts.
            @Override
            public void onTopViewChanged(View view, int position) {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onTopViewChanged: position = " + position + ",view = " + view);
                }
                if (released) return;

                // If the new view is not a SwipeStackItemView, currentItemView keeps the previous
                // card.
                if ((view != null) && (view instanceof SwipeStackItemView)) {

                    currentItemView = (SwipeStackItemView) view;
                    if (BizUtils.isDebugEnabled()) {
                        Log.d(TAG, "onTopViewChanged:swipeStackItemView = " + currentItemView);
                    }
                }

                if (adapter != null) {
                    AudioMatchInfo.MatchListBean item = adapter.getItem(position);
                    if (BizUtils.isDebugEnabled()) {
                        Log.d(TAG, "onTopViewChanged:1 = " + currentItemView);
                    }
                    if (item != null) {
                        if (BizUtils.isDebugEnabled()) {
                            Log.d(TAG, "onTopViewChanged:2 = " + currentItemView);
                        }
                        if (likeCountView != null) {
                            likeCountView.setText(String.valueOf(item.like_num));
                        }
                        // TextUtils.equals treats two nulls as equal. The first card, whose url
                        // differs from the initial null, starts playing.
                        if (!TextUtils.equals(item.audio_url, currentAudioUrl)) {
                            stopAudio();
                            // isClick is false because the card came up without a tap, so no
                            // in-room toast is shown.
                            playAudio(item.audio_url, false);
                        }
                    }
                    if (BizUtils.isDebugEnabled()) {
                        Log.d(TAG, "onTopViewChanged: mAdapter.getCount() = " + adapter.getCount());
                    }
                    if (adapter.getCount() - position < 5) { // 数据到底，重新拉取
                        loadMatchList();
                    }
                }
            }
        });

        this.swipeStack.setSwipeProgressListener(new SwipeStack.SwipeProgressListener() {
            // Start and end both reset the progress to 0, which clears the overlays and the button
            // highlights.
            @Override
            public void onSwipeStart(int position) {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onSwipeStart: " + position);
                }
                if (released) return;
                updateSwipeProgress(0);
            }

            // Progress is signed: negative means left (dislike) and positive means right (like).
            @Override
            public void onSwipeProgress(int position, float progress) {
                // Only a rightward drag past 0.01 reaches the dialog check, so users without their
                // own recording can still swipe left. While the guide layout is visible, demo
                // drags are exempt. This check runs before the released check and needs
                // guideLayout to be non-null.
                boolean isGuide = guideLayout.getVisibility() == View.VISIBLE;
                if (!hasOwnAudio && progress > 0.01 && !isGuide) {
                    // The stack is disabled and swipe-out blocked only when no dialog is already
                    // showing; onRecordTipDismiss undoes both.
                    if (recordTipDialog == null || !recordTipDialog.isShowing()) {
                        if (swipeStack != null) {
                            swipeStack.setEnabled(false);
                            swipeStack.setSwipeOut(false);
                        }
                        showRecordTipDialog();
                    }
                }

                if (released) return;

                updateSwipeProgress(progress);
            }

            @Override
            public void onSwipeEnd(int position) {
                if (BizUtils.isDebugEnabled()) {
                    Log.d(TAG, "onSwipeEnd: " + position);
                }
                if (released) return;
                updateSwipeProgress(0);
            }
        });

        loadMatchList();
    }

    public final void showEmptyView() {
        // Shown by onStackEmpty; the list callback hides it again when new cards arrive.
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns touch handling and swipe-out back on. If pause() ran, it fetches again, and the new
     * cards are appended to the ones already loaded.
     */
    public void resume() {
        if (this.swipeStack != null) {
            this.swipeStack.setListenForTouchEvents(true);
            this.swipeStack.setSwipeOut(true);
        }
        if (needReload) {
            loadMatchList();
            needReload = false;
        }
    }


    // 底部不喜欢按钮
    public void setUnlikeButton(ImageView view) {
        // Any earlier scale animation is cancelled. The click swipes the top card left only when
        // the stack has children, and it does not require the user's own audio.
        this.unlikeButton = view;
        this.unlikeButton.animate().cancel();
        this.unlikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (swipeStack == null || swipeStack.getChildCount() == 0) {
                    return;
                }
                if (swipeStack != null) {
                    swipeStack.swipeTopViewToLeft();
                }
            }
        });
    }

    // 底部喜欢按钮
    public void setLikeButton(ImageView view) {
        // Unlike the dislike button, a tap first requires the user's own audio; without it the
        // record dialog opens and no swipe happens.
        this.likeButton = view;
        this.likeButton.animate().cancel();
        this.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (!hasOwnAudio) {
                    showRecordTipDialog();
                    return;
                }

                if (swipeStack == null || swipeStack.getChildCount() == 0) {
                    return;
                }

                if (swipeStack != null) {
                    swipeStack.swipeTopViewToRight();
                }
            }
        });
    }

    /**
     * Ignores taps until some top card has been seen. It then tracks the tap and opens chat, or
     * opens the record dialog if the user has no audio.
     */
    public void setChatButton(ImageView view) {
        this.chatButton = view;
        this.chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (currentItemView == null) return;
                EventAgentWrapper.INSTANCE.trackEventWithData(context, "click_flirt", new Pair<>("enter_name_flirt", "声鉴卡撩一下"));
                if (hasOwnAudio) {
                    openChat(v);
                } else {
                    showRecordTipDialog();
                }
            }
        });
    }

    /**
     * Leads to the user's own voice page when a recording exists, and to the record page
     * otherwise.
     */
    public void setRecordButton(TextView view) {
        this.recordButton = view;
        this.recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                if (hasOwnAudio) {
                    jumpToMyVoice();
                } else {
                    jumpToRecord();
                }
            }
        });
    }

    /**
     * Opens chat only when the tapped view's context is an Activity. The chat starts with the
     * current card's uid, nickname and avatar.
     */
    public final void openChat(View view) {
        AudioMatchInfo.MatchListBean userVoiceInfo = getCurrentItem();
        if (userVoiceInfo != null) {
            if (view.getContext() instanceof Activity) {
                EventAgentWrapper.INSTANCE.trackEventWithData(context, "enter_userchat_page", new Pair<>("enter_name_userchat", "声鉴"));
                IMChatActivityBuilder.create(userVoiceInfo.uid).setUserName(userVoiceInfo.nickname).setAvatar(userVoiceInfo.avatar).start();
            }
        }
    }

    /*
     * 获取当前滑动view的指定
     */
    public final AudioMatchInfo.MatchListBean getCurrentItem() {
        // Returns null until both the adapter and the stack exist, and again after release() nulls
        // them. Callers null-check the result.
        if (adapter != null && swipeStack != null) {
            return adapter.getItem(swipeStack.getCurrentPosition());
        } else {
            return null;
        }
    }

    public final void jumpToRecord() {    // 立即拍摄
        EventAgentWrapper.INSTANCE.trackEvent(BizUtils.getContext(), "click_showplanet_recording");
        // Debug builds open the test URL resource and other builds open the release one.
        JumpUtils.ShengjianH5.withUrl(BizUtils.isDebugEnabled() ? StringUtils.getString(R.string.h5_shengjian_voice_record_test) : StringUtils.getString(R.string.h5_shengjian_voice_record))
                .jump();
    }

    public final void jumpToMyVoice() {    // 我的语音作品
        JumpUtils.ShengjianH5.withUrl(BizUtils.isDebugEnabled() ? StringUtils.getString(R.string.h5_shengjian_my_voice_test) : StringUtils.getString(R.string.h5_shengjian_my_voice))
                .jump();
    }

    /**
     * Dismisses any dialog that is showing, stops audio and builds a new dialog. It reads
     * chatButton's context, so setChatButton must have run first. Confirm jumps to the record page
     * after dismissing.
     */
    public final void showRecordTipDialog() {
        if (recordTipDialog != null && recordTipDialog.isShowing()) {
            recordTipDialog.dismiss();
        }
        stopAudio();
        recordTipDialog = TipDialogBuilder.create(chatButton.getContext())
                .setTitle("")
                .setContent(StringUtils.getString(R.string.shengjian_flip_need_record_own_voice))
                .setCancelText(StringUtils.getString(R.string.shengjian_not_this_time))
                .setSureText(StringUtils.getString(R.string.shengjian_to_now))
                .setCancelable(true)
                .setListener(new TipDialogListener() {
                    @Override
                    public void onConfirm(@NotNull Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        jumpToRecord();
                    }

                    @Override
                    public void onCancel(@NotNull Dialog dialog) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .setOnDismissListener(dialog -> onRecordTipDismiss(dialog))
                .buildDialog();
        recordTipDialog.show();
    }

    private void onRecordTipDismiss(DialogInterface dialog) {
        // Undoes the disable and the swipe-out block that onSwipeProgress applied before it opened
        // the dialog.
        if (swipeStack != null) {
            swipeStack.setEnabled(true);
            swipeStack.setSwipeOut(true);
        }
    }

    public final void playAudio(String url, boolean isClick) {
        // The url is stored even when playback is skipped because of a room, so onTopViewChanged
        // will not retry that card until another url replaces it.
        currentAudioUrl = url;
        // One player is created lazily and reused. Its onStart starts the card animations and the
        // countdown loop; completion and error both stop playback.
        if (audioPlayer == null) {
            audioPlayer = new MineAudioPlayer();
            audioPlayer.setListener(new MineAudioPlayer.OnMediaPlayListener() {
                @Override
                public void onStart() {
                    if (currentItemView != null) {
                        currentItemView.startAnimations();
                    }
                    handler.removeMessages(MSG_UPDATE_TIME);
                    handler.sendEmptyMessage(MSG_UPDATE_TIME);
                }

                @Override
                public void onCompletion() {
                    stopAudio();
                }

                @Override
                public void onError() {
                    stopAudio();
                }
            });
        }
        // While a room is on screen nothing plays; the toast appears only for an explicit tap.
        if (RoomFloatManager.getInstance().hasRoomOnScreen()) {
            if (isClick) {
                ToastUtils.showShortToastRes(context, R.string.return_tip_for_in_room);
            }
        } else {
            if (currentItemView != null) {
                currentItemView.startPlayOnThread();
            }
            audioPlayer.play(url);
            // The guide check follows the first real playback, not the first load.
            showGuideIfNeeded();
        }
    }

    public void pause() {
        // Resets the stack, stops audio and marks the list for a fetch on resume.
        if (this.swipeStack != null) {
            this.swipeStack.reset();
        }
        stopAudio();
        needReload = true;
    }

    public void stopAudio() {
        // The countdown loop is stopped before anything else, so no further tick overwrites the
        // reset below. This works whether or not the player has been created yet.
        handler.removeMessages(MSG_UPDATE_TIME);
        if (currentItemView != null) {
            currentItemView.stopPlay();
            currentItemView.setTime(currentItemView.getMaxTime());
        }
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    public void updateSwipeProgress(float percent) {
        // The button highlights follow every progress update, even when no dragging view exists.
        updateButtonSelection(percent);
        if (draggingItemView == null) return;
        if (percent < 0) {
            // The magnitude is tripled and capped at 1, so the overlay reaches full size at a
            // third of the swipe. For example, -0.2 gives 0.6 for the dislike overlay's alpha and
            // scale, and -0.5 gives 1.5, which is capped to 1. The opposite overlay is zeroed.
            percent = Math.abs(percent) * 3;
            if (percent > 1) {
                percent = 1;
            }
            draggingItemView.dislikeView.setAlpha(percent);
            draggingItemView.dislikeView.setScaleX(percent);
            draggingItemView.dislikeView.setScaleY(percent);
            draggingItemView.likeView.setAlpha(0);
            draggingItemView.likeView.setScaleX(0);
            draggingItemView.likeView.setScaleY(0);
        } else if (percent > 0) {
            percent = Math.abs(percent) * 3;
            if (percent > 1) {
                percent = 1;
            }

            draggingItemView.dislikeView.setAlpha(0);
            draggingItemView.dislikeView.setScaleX(0);
            draggingItemView.dislikeView.setScaleY(0);

            draggingItemView.likeView.setAlpha(percent);
            draggingItemView.likeView.setScaleX(percent);
            draggingItemView.likeView.setScaleY(percent);
        } else {
            draggingItemView.dislikeView.setAlpha(0);
            draggingItemView.dislikeView.setScaleX(0);
            draggingItemView.dislikeView.setScaleY(0);

            draggingItemView.likeView.setAlpha(0);
            draggingItemView.likeView.setScaleX(0);
            draggingItemView.likeView.setScaleY(0);
        }
    }

    public void updateButtonSelection(float percent) {    // 滑动时，底部喜欢不喜欢图标联动
        // Negative progress highlights unlike, positive highlights like and zero clears both.
        // Nothing happens until both buttons are set.
        if(unlikeButton!=null&&likeButton!=null) {
            if (percent < 0) {
                unlikeButton.setSelected(true);
                likeButton.setSelected(false);
            } else if (percent > 0) {
                unlikeButton.setSelected(false);
                likeButton.setSelected(true);
            } else {
                unlikeButton.setSelected(false);
                likeButton.setSelected(false);
            }
        }
    }

    public void setErrorView(ViewError viewError) {
        this.errorView = viewError;
        // Retry shows the loader, hides the error and fetches again; loadingView must already be
        // set.
        this.errorView.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                loadingView.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                loadMatchList();
            }
        });
    }

    public void setLikeCountView(TextView view) {
        this.likeCountView = view;
    }

    public void setLoadingView(ViewLoading viewLoading) {
        this.loadingView = viewLoading;
    }

    public void setEmptyView(View view) {
        this.emptyView = view;
    }

    /**
     * 首次播放卡牌时显示引导页
     */
    public final void showGuideIfNeeded() {
        //首次才显示新手引导页
        if (!BizPreference.getBooleanPref(KEY_GUIDE_SJ_SHOW, false)) {
            // The preference must read true. It is switched off right after, so the guide is
            // consumed even if guideLayout turns out to be null below.
            return;
        }
        //下次不在显示拍摄引导页
        BizPreference.putBooleanPref(KEY_GUIDE_SJ_SHOW, false);
        //防止连续滑动卡牌时多次触发卡牌引导页
        if (guideShown) {
            return;
        }
        guideShown = true;
        if (guideLayout == null) {
            return;
        }
        // All seven fades last 200 ms and are rebuilt here because the guide chain reads these
        // fields.
        guideShowAnim = new AlphaAnimation(0, 1);
        guideShowAnim.setDuration(200);

        likeShowAnim = new AlphaAnimation(0, 1);
        likeShowAnim.setDuration(200);

        unlikeShowAnim = new AlphaAnimation(0, 1);
        unlikeShowAnim.setDuration(200);

        chatShowAnim = new AlphaAnimation(0, 1);
        chatShowAnim.setDuration(200);

        likeHideAnim = new AlphaAnimation(1, 0);
        likeHideAnim.setDuration(200);

        unlikeHideAnim = new AlphaAnimation(1, 0);
        unlikeHideAnim.setDuration(200);

        guideHideAnim = new AlphaAnimation(1, 0);
        guideHideAnim.setDuration(200);
        try {
            startGuideAnimation();
        } catch (Exception e) {
            // If starting the chain throws, the guide layout is hidden.
            guideLayout.setVisibility(View.GONE);
        }
    }
}
