/*
 * Runs the voice co-hosting flow ("link") for one live room. Server push messages arrive through
 * MsgConnection, and the class sends link HTTP requests: apply, invite, reject, end, stream type,
 * connect and cancel. It moves the RtcEngine between the audience and broadcaster roles while
 * publishing to the RTMP address held in linkInfo. start() requests the link sn, whose response
 * stores linkInfo and joins the channel, and it configures the engine, so liveId, roomSN, the
 * audio settings and the listener should be set first. The shared fields applierInfo,
 * pendingLinkMsg, linking and linkSwitchOn tie push messages to the user's own application, and
 * destroyed plus release() keep late callbacks from acting.
 */
package com.fentavex.biz.link;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.data.BizMsgPeerInfo;
import com.fentavex.biz.base.jump.data.JumpData;
import com.fentavex.biz.base.request.SimpleModelRequestListener;
import com.fentavex.biz.base.utils.BizMsgUtils;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.biz.base.utils.ToastUtils;
import com.fentavex.biz.baseui.dialog.TipDialog;
import com.fentavex.biz.baseui.dialog.TipDialogListener;
import com.fentavex.biz.baseui.dialog.builder.TipDialogBuilder;
import com.fentavex.biz.baseui.permission.PermissionManager;
import com.fentavex.biz.link.data.BizApplyInfo;
import com.fentavex.biz.link.data.BizApplyListInfo;
import com.fentavex.biz.link.data.BizLinkInfo;
import com.fentavex.biz.link.data.BizLinkListBean;
import com.fentavex.biz.link.data.BizLinkingListInfo;
import com.fentavex.biz.link.data.BizMsgLinkInfo;
import com.fentavex.biz.link.request.AssignLinkInRequest;
import com.fentavex.biz.link.request.BizAdminLinkRequest;
import com.fentavex.biz.link.request.BizApplyRequest;
import com.fentavex.biz.link.request.BizLinkApplyListRequest;
import com.fentavex.biz.link.request.BizLinkCancelRequest;
import com.fentavex.biz.link.request.BizLinkConnectRequest;
import com.fentavex.biz.link.request.BizLinkEndRequest;
import com.fentavex.biz.link.request.BizLinkInviteRequest;
import com.fentavex.biz.link.request.BizLinkRejectRequest;
import com.fentavex.biz.link.request.BizLinkSnRequest;
import com.fentavex.biz.link.request.BizLinkingListRequest;
import com.fentavex.biz.link.request.BizStreamTypeRequest;
import com.fentavex.biz.link.service.BizLinkForegroundService;
import com.fentavex.biz.link.view.LinkApplyListAdapter;
import com.fentavex.biz.link.view.LinkLinkingAdapter;
import com.fentavex.biz.link.view.LinkListDialog;
import com.fentavex.lib.log.Zlog;
import com.fentavex.lib.msgconnection.MsgConnection;
import com.fentavex.lib.msgconnection.MsgInfo;
import com.fentavex.lib.msgconnection.api.IConnectionAPI;
import com.fentavex.lib.permission.RxPermissions;
import com.fentavex.lib.utils.HLog;
import com.fentavex.lib.utils.ThreadUtils;
import com.fentavex.lib.utils.WeakHandler;
import com.zenredex.lib.net.HttpEngineFactory;
import com.zenredex.lib.net.IHttpEngine;
import com.zenredex.lib.net.RequestListener;
import com.zenredex.lib.net.request.IRequest;
import com.zenredex.lib.net.response.IResponse;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements WeakHandler.IHandler so that MSG_WHAT_REFRESH_LINKS messages sent through handler
 * arrive in handleMessage on the main looper.
 */
public class BizLink implements WeakHandler.IHandler {

    /**
     * The single permission set used by every check and request in this class: the mic must be
     * granted before any apply or any switch to broadcaster.
     */
    public static final String[] RECORD_AUDIO_PERMISSIONS = {Manifest.permission.RECORD_AUDIO};
    /**
     * This value and the next are sub_errno values in an apply response. They route to the
     * real-name and portrait callbacks instead of the generic failure path, and they are checked
     * even when errno is not 0.
     */
    public static final int ERROR_REALNAME_REQUIRED = 10001;
    public static final int ERROR_PORTRAIT_REQUIRED = 10010;
    /**
     * doApply sends useHost "Y" only for this position and "N" for any other value, including the
     * -1 used by applyLinkAsAdmin.
     */
    public static final int APPLY_POS_HOST = 0;

    public String logTag = BizLink.class.getSimpleName();
    /**
     * Obtained in the constructor, where msgListener is registered at once. release() unregisters
     * the listener and nulls this field.
     */
    public IConnectionAPI connectionApi;
    public Context context;
    /**
     * Set by initRtc and null if the engine could not be created or after release(). Every engine
     * call in the class first checks it for null.
     */
    public RtcEngine rtcEngine;
    /**
     * The data from the sn response, supplying main (the RTMP publish address), sn and rtcToken.
     * It is null until requestLinkSn succeeds and again after release(), and each publish path
     * returns early while it is null.
     */
    public BizLinkInfo linkInfo;
    public LinkListDialog linkListDialog;
    /**
     * The current user's own application. Its linkid is what isMyLinkMsg compares against, and its
     * needMute flag decides whether startPublishStream begins muted. It is set by a successful
     * apply or a manager invite, and cleared by clearApplierInfo when a rejected or denied message
     * arrives.
     */
    public BizApplyInfo applierInfo;
    public TipDialog tipDialog;
    /**
     * Push messages whose liveid differs from this value are dropped, except list-changed
     * messages. TextUtils.equals treats two nulls as equal.
     */
    public String liveId;
    /**
     * Sent as the sn in requestLinkSn and used as the channel name in joinChannel, so it must be
     * set before start().
     */
    public String roomSN;

    /**
     * Set by release(). Most HTTP callbacks check it first, so a response that arrives after
     * teardown changes nothing.
     */
    public boolean destroyed;
    /**
     * 暂存的165消息，申请成功后再处理
     */
    public BizMsgLinkInfo pendingLinkMsg;


    /**
     * Bound to the main looper, so refresh posts, delayed messages and the RTMP retry and check
     * tasks all run on the UI thread.
     */
    public final WeakHandler handler = new WeakHandler(this, Looper.getMainLooper());
    /**
     * This field and the next are passed as setAudioProfile(audioProfile, audioScenario) in
     * initRtc. Their setters only take effect if called before start().
     */
    public int audioScenario = 3;
    public int audioProfile = 4;
    /**
     * Also read during initRtc for ear monitoring and mic enhancement, so a listener set after
     * start() does not influence those initial settings.
     */
    public LinkListener linkListener;
    public Gson gson = new Gson();
    /**
     * Updated only when a publish failure is reported more than one minute after the last stored
     * time. Within this class it feeds only the logged offset.
     */
    public long lastRtmpTime;


    /**
     * Restarts RTMP publishing by removing and then re-adding linkInfo.main.
     * onRtmpStreamingStateChanged posts it 5 s after a failure or 23 s after a recovering state.
     */
    public Runnable publishRetryTask = new Runnable() {
        @Override
        public void run() {

            Log.d(logTag, "PUBLISH_STREAM_RETRY_EVENT");
            if (null == linkInfo) {
                return;
            }
            // Read when the task runs, not when it was posted, so it always uses the current
            // linkInfo.
            String rtmpAddr = linkInfo.main;

            if (!TextUtils.isEmpty(rtmpAddr)) {
                Log.i(logTag, "LiveCloudHostIn, removePublishStreamUrl: " + rtmpAddr);
                if (null != rtcEngine) {
                    rtcEngine.removePublishStreamUrl(rtmpAddr);
                } else {
                    Zlog.info(logTag, "publishStreamingstateRetry rtcEngine is null");
                }
            } else {
                Zlog.info(logTag, "WorkerThread removePublishStream rtmpAddr null!");
                Log.d(logTag, "WorkerThread removePublishStream rtmpAddr null!");
            }

            // The add is skipped separately when the engine is null, so a null engine logs twice
            // and changes nothing.
            if (!TextUtils.isEmpty(rtmpAddr)) {
                Log.i(logTag, "LiveCloudHostIn, addPublishStreamUrl: " + rtmpAddr);

                if (null != rtcEngine) {
                    rtcEngine.addPublishStreamUrl(rtmpAddr, false);
                } else {
                    Zlog.info(logTag, "publishStreamingstateRetry rtcEngine is null");
                }
            } else {
                Zlog.info(logTag, "WorkerThread addPublishStream rtmpAddr null!");
                Log.d(logTag, "WorkerThread addPublishStream rtmpAddr null!");
            }
        }
    };

    /**
     * Re-adds the publish URL every 40 s as a keep-alive. When linkInfo is null it returns without
     * rescheduling, which ends the loop.
     */
    public Runnable publishCheckTask = new Runnable() {
        @Override
        public void run() {

            Log.d(logTag, "publishStreamingstateCheck");
            if (null == linkInfo) {
                return;
            }
            String rtmpAddr = linkInfo.main;
            if (!TextUtils.isEmpty(rtmpAddr)) {

                if (null != rtcEngine) {
                    rtcEngine.addPublishStreamUrl(rtmpAddr, false);
                }
            } else {
                Zlog.info(logTag, "WorkerThread addPublishStream rtmpAddr null!");
            }

            // Reposting itself keeps the task periodic. Because each state-change callback removes
            // all pending copies before posting one, repeated state changes do not stack copies.
            handler.postDelayed(publishCheckTask, 40 * 1000L);
        }
    };

    /**
     * Written only through setLinkState. It becomes true after a successful doApply and false
     * after a reject or deny message or a successful cancel.
     */
    public boolean linkSwitchOn = false;

    /**
     * These are compile-time constant instance fields, which is why the switch in onMessage can
     * use them as case labels. BizMsgUtils.getMsgType reads the type from the raw message content.
     */
    public final int msgTypeListChanged = 163;
    public final int msgTypeListRefresh = 164;
    public final int msgTypeLinkInvite = 165;
    public final int msgTypeLinkRejected = 166;
    public final int msgTypeLinkDenied = 167;
    public final int msgTypeLinkRemoved = 169;
    /**
     * 连麦结束
     */
    public final int msgTypeLinkEnded = 170;
    /**
     * The what code of the delayed refresh sent one second after a successful invite.
     * handleMessage consumes it, and release() removes any that are pending.
     */
    public static final int MSG_WHAT_REFRESH_LINKS = 108;


    /**
     * Called by the connection for every push message. Its type and payload both come from the
     * same JSON content, and the payload's extendsX carries liveid and linkid.
     */
    public IConnectionAPI.MsgListener msgListener = new IConnectionAPI.MsgListener() {
        @Override
        @SuppressLint("CheckResult")
        public void onMessage(MsgInfo msgInfo) {
            if (msgInfo == null) {
                return;
            }
            int msgtype = BizMsgUtils.getMsgType(msgInfo.content);
            BizMsgPeerInfo<BizMsgLinkInfo> msgPeerInfo = parseLinkMsg(msgInfo.content);
            Zlog.info(logTag, "bizLink onMessage:type:" + msgtype + ", liveid:" + (msgPeerInfo.extendsX.liveid));
            Zlog.info(logTag, "bizLink onMessage:data:" + msgInfo.content);

            // A list-changed message notifies the listener before the liveId filter, so it fires
            // for any room. Every other type needs a matching liveid.
            if (msgtype == msgTypeListChanged && linkListener != null) {
                linkListener.onRefreshRequired();
            }
            if (!TextUtils.equals(msgPeerInfo.extendsX.liveid, liveId)) {
                Zlog.info(logTag, "bizLink onMessage: return for wrong liveId");
                return;
            }

            switch (msgtype) {
                // The refresh re-requests both lists through the handler and reads no further
                // fields from the message.
                case msgTypeListRefresh: {
                    refreshLinkLists();
                    return;
                }
                case msgTypeLinkInvite: {
                    Zlog.info(logTag, "bizLink onMessage:165消息:liveId:" + liveId);
                    // An invite for some other linkid that is not from a manager is stashed
                    // instead of dropped, so checkPendingLinkMsg can still act on it after the
                    // admin apply response sets applierInfo.
                    boolean isManagerInvite = msgPeerInfo.extendsX.isManagerInvite();
                    if (!isMyLinkMsg(msgPeerInfo.extendsX.linkid) && !isManagerInvite) {
                        pendingLinkMsg = msgPeerInfo.extendsX;
                        return;
                    }
                    pendingLinkMsg = null;
                    // For a manager invite, applierInfo is built from the message. Later
                    // isMyLinkMsg calls then match this linkid, and needMute true makes
                    // startPublishStream join muted.
                    if (isManagerInvite) {
                        applierInfo = new BizApplyInfo();
                        applierInfo.linkid = msgPeerInfo.extendsX.linkid;
                        applierInfo.needMute = true;
                    }
                    handleLinkInvite();
                    return;
                }

                // A rejected or denied message (the next case) only acts on the user's own linkid.
                // clearApplierInfo drops the application and turns the switch off, which calls
                // onLinkStopped and then onLinkSwitchChanged(false).
                case msgTypeLinkRejected: {
                    Zlog.info(logTag, "bizLink onMessage:166消息:liveId:" + liveId);
                    if (!isMyLinkMsg(msgPeerInfo.extendsX.linkid)) {
                        return;
                    }
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_apply_rejected));
                    clearApplierInfo();
                    return;
                }

                case msgTypeLinkDenied: {
                    Zlog.info(logTag, "bizLink onMessage:167消息:liveId:" + liveId);
                    if (!isMyLinkMsg(msgPeerInfo.extendsX.linkid)) {
                        return;
                    }
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_apply_denied));
                    clearApplierInfo();
                    return;
                }

                // linking is cleared before the ownership check, so removal of any link in this
                // room resets it. Only the owner sees the toast.
                case msgTypeLinkRemoved: {
                    linking = false;
                    Zlog.info(logTag, "bizLink onMessage:169消息:liveId:" + liveId);
                    if (!isMyLinkMsg(msgPeerInfo.extendsX.linkid)) {
                        return;
                    }
                    ToastUtils.showShortToastResApp(R.string.link_removed);
                    return;
                }
                // As with removal, linking is reset for any link in the room. Only the owner tears
                // down locally through exitLink, which ends the link, returns to the audience role
                // and stops publishing, and is then told through onLinkEnded.
                case msgTypeLinkEnded: {
                    linking = false;
                    Zlog.info(logTag, "bizLink onMessage:170消息:liveId:" + liveId);
                    if (!isMyLinkMsg(msgPeerInfo.extendsX.linkid)) {
                        return;
                    }
                    ToastUtils.showShortToastResApp(R.string.link_ended);
                    //结束本地的连麦
                    exitLink();
                    if (linkListener != null) {
                        linkListener.onLinkEnded();
                    }
                    return;
                }
                default:
                    break;
            }
        }
    };

    /**
     * The sn response later stores linkInfo and calls joinChannel. joinChannel does nothing while
     * rtcEngine is null, so it relies on initRtc having created the engine by then.
     */
    public void start() {
        Zlog.info(logTag, "start:启动");
        requestLinkSn();
        initRtc();
        Zlog.info(logTag, "init link");
    }

    /**
     * Wires the host's apply-list buttons: accept sends an invite for the row's linkid and user,
     * and decline sends a reject.
     */
    public final LinkApplyListAdapter.LinkApplyListAdapterListener applyListAdapterListener = new LinkApplyListAdapter.LinkApplyListAdapterListener() {
        @Override
        public void onAccept(BizLinkListBean bizLinkListBean) {
            requestLinkInvite(bizLinkListBean);
        }

        @Override
        public void onDecline(BizLinkListBean bizLinkListBean) {
            requestLinkReject(bizLinkListBean);
        }
    };

    /**
     * Shown when the admin apply's permission request is denied without autoUse. It neither
     * auto-dismisses nor cancels, so it closes only through onPermissionDialogDismissed. Confirm
     * opens app settings and cancel finishes the activity, and both act only when context is an
     * Activity.
     */
    public final void createPermissionTipDialog() {
        tipDialog = TipDialogBuilder.create(context)
                .setContent(StringUtils.getString(R.string.link_record_audio_permission_tip))
                .setSureText(StringUtils.getString(R.string.link_permission_go_setting))
                .setCancelText(StringUtils.getString(R.string.link_permission_exit))
                .setAutoDismiss(false)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(new TipDialogListener() {
                    @Override
                    public void onConfirm(@NonNull Dialog dialog) {

                        if (context instanceof Activity) {
                            PermissionManager.Companion.openAppSettings(context);
                        }
                    }

                    @Override
                    public void onCancel(@NonNull Dialog dialog) {


                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }

                    }
                })
                .setCancelable(false)
                .show();

    }


    /**
     * Wires the host's linking-list rows. The end action is blocked with a toast only when the
     * listener reports that row's user is linking and the local user is linking too. Otherwise it
     * ends the row's link, and the toggle maps checked to an open stream.
     */
    public final LinkLinkingAdapter.LinkingAdapterListener linkingAdapterListener = new LinkLinkingAdapter.LinkingAdapterListener() {
        @Override
        public void onAccept(BizLinkListBean bizLinkListBean) {
            if (linkListener != null && bizLinkListBean != null
                    && bizLinkListBean.user != null) {
                if (linkListener.isUserLinking(bizLinkListBean.user.uid)) {
                    if (linkListener.isSelfLinking()) {
                        ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_self_linking_tip));
                        return;
                    }
                }
            }
            if (bizLinkListBean != null) {
                endLink(bizLinkListBean.linkid);
            }

        }

        @Override
        public void onToggle(BizLinkListBean bizLinkListBean, boolean isChecked) {
            switchLinkStream(bizLinkListBean, isChecked);
        }
    };

    /**
     * The message listener is registered here rather than in start(), so push messages can arrive
     * before liveId is set. Any message with a non-null liveid is then dropped by the liveId
     * filter.
     */
    public BizLink(Context context) {
        super();

        this.context = context;
        connectionApi = MsgConnection.getConnectionApi();
        connectionApi.addMsgListener(msgListener);

    }

    /**
     * Besides permission checks, context is cast to FragmentActivity for permission requests and
     * the list dialog, so those paths need an activity of that type.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    //开启前台服务

    public final void startForegroundService() {
        Context context = this.context;
        if (context == null) {
            context = BizUtils.getContext();
        }
        context.startService(new Intent(context, BizLinkForegroundService.class));
    }

    //处理连麦申请权限通过逻辑

    public final void onLinkPermissionGranted() {
        Zlog.info(logTag, "handle165Msg:申请权限成功");
        //开麦成功
        if (rtcEngine != null) {
            int ret = rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER);
            Zlog.info(logTag, "setClientRole " + IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER + " ret:" + ret);
            startPublishStream();
            startForegroundService();
        }
        notifyLinkSucc();
    }

    //通知申请成功


    public void notifyApplyOk() {
        if (linkListener != null) {
            linkListener.onApplySucceeded();
        }
    }

    //上麦成功后，有sn则请求连接，否则取消连麦

    public final void notifyLinkSucc() {
        if (linkInfo == null) {
            Zlog.info(logTag, "notifyLinkSucc linkInfo null return");
            return;
        }
        if (!TextUtils.isEmpty(linkInfo.sn)) {
            Zlog.info(logTag, "notifyLinkSucc linkInfo.sn = " + linkInfo.sn);
            requestLinkConnect();
        } else {
            Zlog.info(logTag, "notifyLinkSucc linkInfo.sn null ");
            requestLinkCancel();
        }
    }

    //处理连麦邀请逻辑

    public final void handleLinkInvite() {
        Zlog.info(logTag, "handle165Msg:处理165消息:liveId:" + liveId);
        if (!RxPermissions.hasPermissions(context, RECORD_AUDIO_PERMISSIONS)) {
            //开始弹框申请
            PermissionManager.PermissionRequestCallBack permissionRequestCallBack = new PermissionManager.PermissionRequestCallBack() {
                @Override
                public void onDenied() {
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_record_audio_permission_tip));
                    Zlog.info(logTag, "handle165Msg:无权限");
                }

                @Override
                public void onSuccess() {
                    onLinkPermissionGranted();
                }
            };
            PermissionManager.requestPermissions((FragmentActivity) context, RECORD_AUDIO_PERMISSIONS, permissionRequestCallBack);

        } else {
            onLinkPermissionGranted();
        }
    }

    //停止前台服务

    public final void stopForegroundService() {
        Context context = this.context;
        if (context == null) {
            context = BizUtils.getContext();
        }
        context.stopService(new Intent(context, BizLinkForegroundService.class));
    }

    /******************************************************************* RTC ****************************************************************/
    public final synchronized void startPublishStream() {
        Zlog.info(logTag, "startPublishStream");
        if (rtcEngine != null) {
            int ret = rtcEngine.muteLocalAudioStream(applierInfo != null && applierInfo.needMute);
            Zlog.info(logTag, "startPublishStream muteLocalAudioStream" + ret);

            //设置默认扬声器,默认扬声器=true
            boolean defaultSpeaker = true;
            if (defaultSpeaker) {
                int ret1 = rtcEngine.setDefaultAudioRoutetoSpeakerphone(defaultSpeaker);
                Zlog.info(logTag, "startPublishStream setDefaultAudioRoutetoSpeakerphone" + ret1);
            }

            if (linkInfo == null) {
                Zlog.info(logTag, "startPublishStream linkInfo == null");
                return;
            }
            String rtmpAddr = linkInfo.main;

            Zlog.info(logTag, "startPublishStream rtmpPublishAddr = " + rtmpAddr);

            if (!TextUtils.isEmpty(rtmpAddr)) {
                rtcEngine.addPublishStreamUrl(rtmpAddr, false);
            } else {
                Zlog.info(logTag, "WorkerThread addPublishStream rtmpAddr null!");
            }
        }
    }

    /**
     * Most callbacks only log. Volume indications drive the speaking state, and RTMP state changes
     * schedule the retry and check tasks.
     */
    public IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            Zlog.info(logTag, "onJoinChannelSuccess:channel:" + channel + " uid:" + uid + " elapsed:" + elapsed);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Zlog.info(logTag, "onLeaveChannel:stats:" + stats);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Zlog.info(logTag, "Channel:err:" + err);
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            Zlog.info(logTag, "onConnectionLost");
        }

        @Override
        public void onUserJoined(final int uid, final int elapsed) {
            super.onUserJoined(uid, elapsed);
            Zlog.info(logTag, "onUserJoined:uid:" + uid + " elapsed:" + elapsed);
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            super.onUserOffline(uid, reason);
            Zlog.info(logTag, "onUserOffline:uid:" + uid + " reason:" + reason);
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            if (speakers != null && speakers.length > 0) {
                for (AudioVolumeInfo speaker : speakers) {
                    if (BizUtils.isDebugEnabled()) {
                        HLog.i(logTag, "onAudioVolumeIndication:speaker:uid:" + speaker.uid + " volume:" + speaker.volume);
                    }
                    boolean speaking = speaker.volume > 0;
                    ThreadUtils.runOnUiThread(() -> {
                        if (linkListener != null) {
                            // uid 为 0 表示本地用户
                            int uid = speaker.uid;
                            String userId = uid != 0 ? String.valueOf(uid) : BizUtils.getUid();
                            linkListener.onSpeakingChanged(speaking, userId);
                        }
                    });
                }
            }


        }

        @Override
        public void onRtmpStreamingStateChanged(String url, int state, int errCode) {
            long nowTime = System.currentTimeMillis();
            long offset = nowTime - lastRtmpTime;

            String desc = "";
            desc += "HostInCallBackEvent onRtmpStreamingStateChanged, url: " + url + " state=" + state + " errCode=" + errCode;
            Zlog.info(logTag, "onRtmpStreamingStateChanged:log:" + desc + offset);
            Log.e(logTag, desc);

            // lastRtmpTime starts at 0, so the first failure records the time. A second failure 30
            // s later has an offset of 30000, which is below 60000, so the stored time is kept.
            if (state == Constants.RTMP_STREAM_PUBLISH_STATE_FAILURE && offset > 1 * 60 * 1000) {
                lastRtmpTime = nowTime;
            }

            if (handler != null) {
                handler.removeCallbacks(publishCheckTask);
                handler.removeCallbacks(publishRetryTask);
            }
            if (state == Constants.RTMP_STREAM_PUBLISH_STATE_FAILURE) {
                if (handler != null) {
                    handler.postDelayed(publishRetryTask, 5 * 1000L);
                }
            } else if (state == Constants.RTMP_STREAM_PUBLISH_STATE_RECOVERING) {
                if (handler != null) {
                    handler.postDelayed(publishRetryTask, 23 * 1000L);
                }

            }
            if (handler != null) {
                handler.postDelayed(publishCheckTask, 40 * 1000L);
            }
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            super.onNetworkQuality(uid, txQuality, rxQuality);
        }
    };

    /**
     * Gets the engine from RtcEngineManager, registers rtcEventHandler and starts in the audience
     * role. It turns on volume reports every 500 ms, which feed onAudioVolumeIndication, with
     * voice activity detection off. Each return code is collected into one log line.
     */
    public final void initRtc() {
        Zlog.info(logTag, "initLink:初始化RTC");
        rtcEngine = RtcEngineManager.getInstance().initEngine(context);

        if (rtcEngine == null) {
            Zlog.info(logTag, "initLink:初始化RTC异常: rtcEngine is null");
            return;
        }

        RtcEngineManager.getInstance().setEventHandler(rtcEventHandler);

        int setAudioProfileRet = rtcEngine.setAudioProfile(audioProfile, audioScenario);
        int setChannelProfileRet = rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        int setClientRoleRet = rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
        boolean enableVad = false;//true：打开语音活动检测功能；false：关闭语音活动检测功能
        int enableAudioVolumeIndicationRet = rtcEngine.enableAudioVolumeIndication(500, 3, enableVad);
        // Integer.MIN_VALUE marks an ear-monitoring call that was not made, because the listener
        // is missing or reported the feature as disabled.
        int enableInEarMonitoringRet = Integer.MIN_VALUE;
        int setInEarMonitoringVolumeRet = Integer.MIN_VALUE;
        boolean isInEarMonitorEnabled = linkListener != null && linkListener.isInEarMonitorEnabled();
        if (isInEarMonitorEnabled) {
            enableInEarMonitoringRet = rtcEngine.enableInEarMonitoring(true);
            setInEarMonitoringVolumeRet = rtcEngine.setInEarMonitoringVolume(50);
        }
        boolean isMicEnhanceOpen = linkListener != null && linkListener.isMicEnhanceOpen();
        // Mic enhancement on sets the opensl flag to false, and off sets it to true.
        // onMicEnhanceSwitch applies the same mapping later.
        int enableMicEnhanceRet = isMicEnhanceOpen ? rtcEngine.setParameters("{\"che.audio.opensl\":false}") : rtcEngine.setParameters("{\"che.audio.opensl\":true}");
        int setParametersRet = rtcEngine.setParameters("{\"che.audio.max_mixed_participants\": 8}");
        Zlog.info(logTag, "initLink:初始化RTC 完成 ，setAudioProfileRet = " + setAudioProfileRet + "，setChannelProfileRet = " + setChannelProfileRet + "，setClientRoleRet = " + setClientRoleRet + "，enableAudioVolumeIndicationRet = " + enableAudioVolumeIndicationRet + "，enableInEarMonitoringRet = " + enableInEarMonitoringRet + "，setInEarMonitoringVolumeRet = " + setInEarMonitoringVolumeRet + "，setParametersRet = " + setParametersRet + "，isMicEnhanceOpen = " + isMicEnhanceOpen + "，enableMicEnhanceRet = " + enableMicEnhanceRet);
    }

    /**
     * 判断是否是自己的连麦消息
     */
    public final boolean isMyLinkMsg(String linkId) {
        if (applierInfo == null) {
            Zlog.info(logTag, "isMyLinkMsg applierInfo == null return false");
            return false;
        }
        return TextUtils.equals(applierInfo.linkid, linkId);
    }

    /**
     * 检查并处理暂存的连麦消息
     */
    public final void checkPendingLinkMsg() {
        if (pendingLinkMsg == null) {
            Zlog.info(logTag, "checkTmp165Msg tmp165Msg == null");
            return;
        }
        BizMsgLinkInfo msgLinkInfo = pendingLinkMsg;
        pendingLinkMsg = null;
        if (!TextUtils.equals(msgLinkInfo.liveid, liveId)) {
            //不是同一直播间，跳过
            Zlog.info(logTag, "!TextUtils.equals(msgLinkInfo.liveid, liveId)");
            return;
        }
        //是否是自己的连麦消息
        if (!isMyLinkMsg(msgLinkInfo.linkid)) {
            Zlog.info(logTag, "!isMyLinkMsg(msgLinkInfo.linkid)");
            return;
        }

        handleLinkInvite();
    }

    /**
     * Clears the application before switching off, so listener callbacks made from setLinkState
     * already see no applierInfo.
     */
    public final void clearApplierInfo() {
        applierInfo = null;
        setLinkStateWithSwitch(false);
    }

    /**
     * 设置连麦开关
     *
     * @param notify 是否通知
     */
    public void setLinkState(boolean linkSwitchOn, boolean notify) {
        this.linkSwitchOn = linkSwitchOn;
        if (linkListener != null && !linkSwitchOn) {
            linkListener.onLinkStopped();
        }
        if (linkListener != null && notify) {
            linkListener.onLinkSwitchChanged(linkSwitchOn);
        }
    }

    /**
     * 返回连麦开关状态
     */
    public boolean isLinkSwitchOn() {
        return linkSwitchOn;
    }

    /**
     * 自己加入连麦
     */
    public void applyLinkAsAdmin() {
        applyAdmin(-1, false);
    }

    /**
     * 申请连麦
     *
     * @param applyPos 申请位置
     */
    public void applyLink(int applyPos) {
        if (!RxPermissions.hasPermissions(context, RECORD_AUDIO_PERMISSIONS)) {
            //开始弹框申请
            PermissionManager.PermissionRequestCallBack permissionRequestCallBack = new PermissionManager.PermissionRequestCallBack() {
                @Override
                public void onDenied() {
                    Zlog.info(logTag, "PermissionManager:on fail ");
                    ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_record_audio_permission_tip));
                }

                @Override
                public void onSuccess() {
                    doApply(applyPos);
                }
            };
            PermissionManager.requestPermissions((FragmentActivity) context, RECORD_AUDIO_PERMISSIONS, permissionRequestCallBack);
        } else {
            doApply(applyPos);
        }
    }

    /**
     * closeSelfAudio and openSelfAudio below act only on the user's own application and only log
     * when applierInfo is null.
     */
    public void closeSelfAudio() {
        if (applierInfo != null) {
            requestStreamType(applierInfo.linkid, true);
        } else {
            Zlog.info(logTag, "closeSelfAudio applierInfo == null return");
        }
    }

    public void openSelfAudio() {
        if (applierInfo != null) {
            requestStreamType(applierInfo.linkid, false);
        } else {
            Zlog.info(logTag, "openSelfAudio applierInfo == null return");
        }
    }

    public void calculateLinkOrder() {
    }

    /**
     * Acts only while the tip dialog is showing and the mic permission has since been granted. It
     * then dismisses the dialog and retries the admin apply, and in every other case it does
     * nothing.
     */
    public void onPermissionDialogDismissed() {
        if (tipDialog != null && tipDialog.isShowing()) {
            if (RxPermissions.hasPermissions(context, RECORD_AUDIO_PERMISSIONS)) {
                tipDialog.dismiss();
                applyLinkAsAdmin();
            }
        }
    }

    /**
     * 管理员申请连麦
     *
     * @param applyPos 申请位置
     * @param autoUse  为true时失败给出提示，否则弹出权限提示框
     */
    public void applyAdmin(int applyPos, boolean autoUse) {
        if (context == null) {
            return;
        }
        if (autoUse && linkListener != null && !linkListener.canApplyLink()) {
            return;
        }
        if (!RxPermissions.hasPermissions(context, RECORD_AUDIO_PERMISSIONS)) {
            //开始弹框申请
            PermissionManager.PermissionRequestCallBack permissionRequestCallBack = new PermissionManager.PermissionRequestCallBack() {
                @Override
                public void onDenied() {
                    Zlog.info(logTag, "applyAdmin:PermissionManager:on fail ");
                    if (autoUse) {
                        ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_record_audio_permission_tip));
                    } else {
                        createPermissionTipDialog();
                    }

                }

                @Override
                public void onSuccess() {
                    doApplyAdminRequest(String.valueOf(applyPos), autoUse);
                }
            };
            PermissionManager.requestPermissions((FragmentActivity) context, RECORD_AUDIO_PERMISSIONS, permissionRequestCallBack);
        } else {
            doApplyAdminRequest(String.valueOf(applyPos), autoUse);
        }
    }

    /**
     * Set true when doApply starts. Any failure path, a sn failure, the portrait and real-name
     * requirements, and removal or end messages reset it to false.
     */
    public boolean linking;

    /**
     * 申请连麦
     *
     * @param applyPos 申请位置
     */
    public void doApply(int applyPos) {
        linking = true;
        final BizApplyRequest bizApplyRequest = new BizApplyRequest();
        //直播间ID
        bizApplyRequest.liveId = liveId;
        //申请位置
        bizApplyRequest.applyPos = applyPos;
        if (applyPos == APPLY_POS_HOST) {
            bizApplyRequest.useHost = "Y";
        } else {
            bizApplyRequest.useHost = "N";
        }

        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(bizApplyRequest);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (destroyed) {
                    return;
                }
                int httpCode = response.getCode();
                String httpMessage = response.getMessage();
                Zlog.info(logTag, "doApply:httpCode:" + httpCode + " httpMessage:" + httpMessage);

                if (httpCode == 200 && response.getData() != null) {
                    BizInfo<BizApplyInfo> bizInfo = (BizInfo<BizApplyInfo>) response.getData();
                    // Success needs errno 0, non-null data and sub_errno 0. The special sub_errno
                    // branches are checked on their own, so for example errno 1 with sub_errno
                    // 10010 still leads to the portrait callback rather than the failure toast.
                    if (bizInfo.errno == 0 && bizInfo.data != null && bizInfo.data.sub_errno == 0) {
                        setLinkStateWithSwitch(true);
                        //发送申请成功消息
                        notifyApplyOk();
                        applierInfo = bizInfo.data;
                        applierInfo.needMute = false;
                    } else if (bizInfo.data != null && bizInfo.data.sub_errno == ERROR_REALNAME_REQUIRED) {
                        //展示实名认证
                        if (bizInfo.data.jump_data != null) {
                            onRealnameVerifyRequire(bizInfo.data.jump_data);
                        } else {
                            onRealnameVerifyRequire(null);
                        }
                    } else if (bizInfo.data != null && bizInfo.data.sub_errno == ERROR_PORTRAIT_REQUIRED) {
                        //展示设置头像
                        if (bizInfo.data.jump_data != null) {
                            onPortraitSetRequire(bizInfo.data.jump_data);
                        } else {
                            onPortraitSetRequire(null);
                        }
                    } else {
                        Zlog.info(logTag, "doApply:bizInfo.errno != 0 isLinking=false ; httpCode :" + httpCode);
                        ToastUtils.showShortToastResApp(R.string.link_operation_failed);
                        linking = false;
                    }
                } else {
                    Zlog.info(logTag, "doApply:httpCode != 200");
                    linking = false;
                }
            }
        });
        httpEngine.execute();
    }

    /**
     * 管理员申请连麦
     *
     * @param applyPos 申请位置
     */
    public final void doApplyAdminRequest(String applyPos, boolean showFeedBack) {
        final BizAdminLinkRequest bizAdminLinkRequest = new BizAdminLinkRequest();
        //直播间ID
        bizAdminLinkRequest.liveId = liveId;
        //申请位置
        bizAdminLinkRequest.applyPos = applyPos;
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(bizAdminLinkRequest);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (destroyed) {
                    return;
                }
                int httpCode = response.getCode();
                String httpMessage = response.getMessage();
                Zlog.info(logTag, "doApplyAdmin:httpCode:" + httpCode + " httpMessage:" + httpMessage);

                if (httpCode == 200 && response.getData() != null) {
                    BizInfo<BizApplyInfo> bizInfo = (BizInfo<BizApplyInfo>) response.getData();
                    // Returns without resetting linking.
                    if (bizInfo == null) {

                        Zlog.info(logTag, "doApplyAdmin:httpCode = 200, bizInfo is null");
                        return;
                    }
                    if (bizInfo.errno == 0 && bizInfo.data != null && bizInfo.data.sub_errno == 0) {
                        if (showFeedBack) {
                            ToastUtils.showShortToastResApp(R.string.link_apply_success);
                        }
                        applierInfo = bizInfo.data;
                        checkPendingLinkMsg();
                    } else if (bizInfo.data != null && bizInfo.data.sub_errno == ERROR_REALNAME_REQUIRED) {
                        //展示实名认证
                        if (bizInfo.data.jump_data != null) {
                            onRealnameVerifyRequire(bizInfo.data.jump_data);
                        } else {
                            onRealnameVerifyRequire(null);
                        }
                    } else if (bizInfo.data != null && bizInfo.data.sub_errno == ERROR_PORTRAIT_REQUIRED) {
                        //展示设置头像
                        if (bizInfo.data.jump_data != null) {
                            onPortraitSetRequire(bizInfo.data.jump_data);
                        } else {
                            onPortraitSetRequire(null);
                        }
                    } else {
                        if (!TextUtils.isEmpty(bizInfo.errmsg)) {
                            ToastUtils.showShortToastApp(bizInfo.errmsg);
                        }

                        Zlog.info(logTag, "doApplyAdmin:bizInfo.errno != 0 isLinking=false ; httpCode :" + httpCode);
                        linking = false;
                    }
                } else {
                    Zlog.info(logTag, "doApplyAdmin:httpCode != 200");
                    linking = false;
                }
            }
        });
        httpEngine.execute();
    }


    /**
     * 显示音麦列表
     */
    public void showLinkListDialog() {
        if (linkListDialog == null) {
            linkListDialog = new LinkListDialog(applyListAdapterListener, linkingAdapterListener);
        }
        linkListDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "RoomLinkListDialog");
        refreshLinkLists();
    }

    /**
     * 刷新音麦列表
     */
    public final void refreshLinkLists() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestApplyList();
                requestLinkingList();
            }
        });
    }

    /**
     * 请求申请列表
     */
    public final void requestApplyList() {
        final BizLinkApplyListRequest request = new BizLinkApplyListRequest();
        request.liveId = liveId;
        request.offset = 0;
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (destroyed) {
                    return;
                }
                int httpCode = response.getCode();
                response.getMessage();

                if (httpCode == 200 && response.getData() != null) {
                    BizInfo<BizApplyListInfo> bizInfo = (BizInfo<BizApplyListInfo>) response.getData();
                    if (bizInfo != null && bizInfo.errno == 0) {
                        List<BizLinkListBean> beans = bizInfo.data.applies.list;
                        if (beans == null) {
                            beans = new ArrayList<>();
                        }
                        Log.i("LinkApplyList", "---->>>>" + beans.size());
                        if (linkListDialog != null && linkListDialog.applyListView != null && linkListDialog.applyListView.adapter != null) {
                            linkListDialog.applyListView.adapter.setItems(beans);
                        }
                    }
                }
            }
        });
        httpEngine.execute();
    }

    /**
     * 请求音麦列表
     */
    public final void requestLinkingList() {
        final BizLinkingListRequest request = new BizLinkingListRequest();
        request.liveId = liveId;
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                int httpCode = response.getCode();
                response.getMessage();
                if (httpCode == 200 && response.getData() != null) {
                    BizInfo<BizLinkingListInfo> bizInfo = (BizInfo<BizLinkingListInfo>) response.getData();
                    if (bizInfo != null && bizInfo.errno == 0) {
                        List<BizLinkListBean> beans = bizInfo.data.linking.list;
                        if (beans == null) {
                            beans = new ArrayList<>();
                        }
                        if (linkListDialog != null && linkListDialog.linkingListView != null && linkListDialog.linkingListView.adapter != null) {
                            linkListDialog.linkingListView.adapter.setItems(beans);
                        }
                    }
                }
            }
        });
        httpEngine.execute();
    }

    /**
     * Needs linkInfo for the token. The channel is roomSN and the uid is BizUtils.getUid() parsed
     * as an int, so a non-numeric uid throws NumberFormatException.
     */
    public void joinChannel() {
        if (rtcEngine != null) {
            int joinChannelRet = rtcEngine.joinChannel(linkInfo.rtcToken, roomSN, "", Integer.parseInt(BizUtils.getUid()));
            Zlog.info(logTag, "joinChannel:roomSN:" + roomSN + " join channel ret :" + joinChannelRet);
        }
    }

    /**
     * 邀请申请列表成员上麦
     *
     * @param bizLinkListBean
     */
    public final void requestLinkInvite(final BizLinkListBean bizLinkListBean) {
        if (bizLinkListBean == null) {
            return;
        }
        final BizLinkInviteRequest request = new BizLinkInviteRequest();
        request.liveId = liveId;
        request.linkId = bizLinkListBean.linkid;
        request.guest = bizLinkListBean.user.uid;
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (destroyed) {
                    return;
                }
                int httpCode = response.getCode();
                response.getMessage();
                if (httpCode == 200 && response.getData() != null) {
                    BizInfo<Void> bizInfo = (BizInfo<Void>) response.getData();
                    if (bizInfo != null && bizInfo.errno == 0) {
                        handler.sendEmptyMessageDelayed(MSG_WHAT_REFRESH_LINKS, 1000);
                    } else {
                        ToastUtils.showShortToastResApp(R.string.link_operation_failed);
                    }
                } else {
                    ToastUtils.showShortToastResApp(R.string.link_operation_failed);
                }
            }
        });
        httpEngine.execute();
    }

    /**
     * 拒绝申请列表成员
     *
     * @param bizLinkListBean
     */
    public final void requestLinkReject(final BizLinkListBean bizLinkListBean) {
        if (bizLinkListBean == null) {
            return;
        }
        SimpleModelRequestListener<ArrayList<String>> callback = new SimpleModelRequestListener<ArrayList<String>>() {
            @Override
            public void onComplete(BizInfo<ArrayList<String>> bizInfo) {
                if (destroyed) {
                    return;
                }
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_reject_success));
                refreshLinkLists();
            }

            @Override
            public void onFailure(int errno, String errmsg, BizInfo<ArrayList<String>> bizInfo) {
                if (destroyed) {
                    return;
                }
                ToastUtils.showShortToastApp(TextUtils.isEmpty(errmsg) ? StringUtils.getString(R.string.request_failed) : errmsg);
            }
        };
        BizLinkRejectRequest.create()
                .setLinkId(bizLinkListBean.linkid)
                .setListener(callback)
                .executeString();
    }


    /**
     * Brings the given uid onto the mic in the current room. Success toasts and refreshes the
     * lists.
     */
    public void assignLinkIn(String user) {
        SimpleModelRequestListener<JsonObject> callback = new SimpleModelRequestListener<JsonObject>() {
            @Override
            public void onComplete(BizInfo<JsonObject> bizInfo) {
                if (destroyed) {
                    return;
                }
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_assign_success));
                refreshLinkLists();
                Zlog.info(logTag, "assignLinkIn:抱麦成功");
            }

            @Override
            public void onFailure(int errno, String errmsg, BizInfo<JsonObject> bizInfo) {
                if (destroyed) {
                    return;
                }
                ToastUtils.showShortToastApp(TextUtils.isEmpty(errmsg) ? StringUtils.getString(R.string.request_failed) : errmsg);
            }
        };
        AssignLinkInRequest.create().withLiveId(liveId)
                .withUid(user)
                .setListener(callback)
                .executeString();
    }


    /**
     * Ends a link by id for either the host or the user. Success toasts and refreshes the lists.
     */
    public void endLink(String linkId) {
        SimpleModelRequestListener<ArrayList<String>> callback = new SimpleModelRequestListener<ArrayList<String>>() {
            @Override
            public void onComplete(BizInfo<ArrayList<String>> bizInfo) {
                if (destroyed) {
                    return;
                }
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_end_success));
                refreshLinkLists();
                Zlog.info(logTag, "assignLinkIn:下麦成功");
            }

            @Override
            public void onFailure(int errno, String errmsg, BizInfo<ArrayList<String>> bizInfo) {
                if (destroyed) {
                    return;
                }
                errmsg = TextUtils.isEmpty(errmsg) ? StringUtils.getString(R.string.request_failed) : errmsg;
                // Failures with errno 1004 are not toasted, and every other failure shows the
                // server message or a generic one.
                if (errno != 1004) {
                    ToastUtils.showShortToastApp(errmsg);
                }
            }
        };
        BizLinkEndRequest.create().setLinkId(linkId)
                .setListener(callback)
                .executeString();
    }

    /**
     * Sends the same end request but reports only to the caller's listener, with no destroyed
     * check, toast or refresh.
     */
    public void endLinkWithListener(String linkId, SimpleModelRequestListener listener) {
        BizLinkEndRequest.create().setLinkId(linkId)
                .setListener(listener)
                .executeString();
    }


    /**
     * The toggle's open state is inverted into forbid. For example, switching a row on gives
     * forbid false and so an enabled stream.
     */
    public final void switchLinkStream(final BizLinkListBean bean, final boolean isOpen) {
        this.requestStreamType(bean.linkid, !isOpen);
    }

    /**
     * Always notifies, so the listener hears about every switch change made through this path.
     */
    public void setLinkStateWithSwitch(boolean linkStateOpen) {
        setLinkState(linkStateOpen, true);
    }

    /**
     * closeSelfAudio passes true and openSelfAudio passes false; a forbidden stream is not
     * enabled.
     */
    public void requestStreamType(String linkId, boolean forbid) {
        SimpleModelRequestListener<String> callback = new SimpleModelRequestListener<String>() {
            @Override
            public void onComplete(BizInfo<String> bizInfo) {
                if (destroyed) {
                    return;
                }
                // Success tells the listener the stream changed before it refreshes both lists.
                // Failure only toasts.
                if (linkListener != null) {
                    linkListener.onStreamChanged();
                }
                refreshLinkLists();
            }

            @Override
            public void onFailure(int errno, String errmsg, BizInfo<String> bizInfo) {
                if (destroyed) {
                    return;
                }
                ToastUtils.showShortToastApp(TextUtils.isEmpty(errmsg) ? StringUtils.getString(R.string.request_failed) : errmsg);
            }
        };
        BizStreamTypeRequest.create().setLiveId(liveId)
                .setLinkId(linkId)
                .setEnabled(!forbid)
                .setListener(callback)
                .executeString();
    }


    /**
     * 请求取消连麦
     */
    public void requestLinkCancel() {
        Zlog.info(logTag, "requestLinkCancel:applierInfo:" + applierInfo);
        if (applierInfo == null) {
            return;
        }
        SimpleModelRequestListener<Object> callback = new SimpleModelRequestListener<Object>() {
            @Override
            public void onComplete(BizInfo<Object> bizInfo) {
                Zlog.info(logTag, "requestLinkCancel:onResponse:data:" + bizInfo.data);
                if (destroyed) {
                    return;
                }
                setLinkStateWithSwitch(false);
                ToastUtils.showShortToastApp(StringUtils.getString(R.string.link_cancel_success));
            }

            @Override
            public void onFailure(int errno, String errmsg, BizInfo<Object> bizInfo) {
                Zlog.info(logTag, "requestLinkCancel:errno:" + errno + " errmsg:" + errmsg);
                if (destroyed) {
                    return;
                }
                ToastUtils.showShortToastApp(TextUtils.isEmpty(errmsg) ? StringUtils.getString(R.string.request_failed) : errmsg);
            }
        };

        BizLinkCancelRequest.create().setLinkId(applierInfo.linkid)
                .setListener(callback)
                .executeString();
    }

    /**
     * 请求连麦sn，成功后加入频道
     */
    public void requestLinkSn() {
        final BizLinkSnRequest request = new BizLinkSnRequest();
        final String sn = roomSN;
        request.sn = sn;
        IHttpEngine httpEngine = HttpEngineFactory.create();
        httpEngine.setRequest(request);
        httpEngine.setRequestListener(new RequestListener() {
            @Override
            public void onResponse(IRequest request, IResponse response) {
                if (destroyed) {
                    return;
                }
                int httpCode = response.getCode();
                String httpMessage = response.getMessage();
                Zlog.info(logTag, "requestLinkSn:请求sn返回结果:httpCode:" + httpCode + " httpMessage:" + httpMessage);

                if (httpCode == 200 && response.getData() != null) {
                    BizInfo<BizLinkInfo> bizInfo = (BizInfo<BizLinkInfo>) response.getData();
                    Zlog.info(logTag, "requestLinkSn:errno:" + bizInfo.errno + " errmsg:" + bizInfo.errmsg);
                    if (bizInfo.errno == 0 && bizInfo.data != null) {
                        linkInfo = bizInfo.data;
                        joinChannel();
                    } else {
                        Zlog.info(logTag, "requestLinkSn:bizInfo.errno != 0 isLinking=false httpCode:" + httpCode + " data:" + bizInfo.data);
                        linking = false;
                    }
                } else {
                    Zlog.info(logTag, "requestLinkSn:httpCode != 200");
                    linking = false;
                }
            }
        });
        httpEngine.execute();
        Zlog.info(logTag, "requestLinkSn:请求sn");
    }


    /**
     * 请求上麦连接
     */
    public void requestLinkConnect() {
        Zlog.info(logTag, "requestLinkConnect");
        if (linkInfo == null || applierInfo == null) {
            Zlog.info(logTag, "requestLinkConnect:linkInfo:" + linkInfo + " applierInfo:" + applierInfo);
            return;
        }
        SimpleModelRequestListener<Object> callback = new SimpleModelRequestListener<Object>() {
            @Override
            public void onComplete(BizInfo<Object> bizInfo) {
                if (destroyed) {
                    return;
                }
                ToastUtils.showShortToastResApp(R.string.link_connect_success);
                Zlog.info(logTag, "requestLinkConnect:上麦成功");
            }

            @Override
            public void onFailure(int errno, String errmsg, BizInfo<Object> bizInfo) {
                if (destroyed) {
                    return;
                }
                Zlog.info(logTag, "requestLinkConnect:errno:" + errno + " errmsg:" + errmsg);
            }
        };
        BizLinkConnectRequest.create()
                .setSn(linkInfo.sn)
                .setLinkId(applierInfo.linkid)
                .setListener(callback)
                .executeString();
    }

    /**
     * The TypeToken keeps the generic argument, so Gson builds extendsX as a BizMsgLinkInfo
     * instead of a generic map.
     */
    public final BizMsgPeerInfo<BizMsgLinkInfo> parseLinkMsg(String content) {
        Type type = new TypeToken<BizMsgPeerInfo<BizMsgLinkInfo>>() {
        }.getType();
        return gson.fromJson(content, type);
    }

    /**
     * exitLink runs first, while the engine and linkInfo still exist, so the link is ended, the
     * role reset and publishing removed. Pending tasks and refresh messages are then cancelled,
     * and destroyed is set before the cancel request so its callbacks only log. Finally the
     * listener is unregistered and the channel left.
     */
    public void release() {
        exitLink();

        this.handler.removeCallbacks(this.publishCheckTask);
        this.handler.removeCallbacks(this.publishRetryTask);
        this.handler.removeMessages(MSG_WHAT_REFRESH_LINKS);
        destroyed = true;

        requestLinkCancel();
        if (connectionApi != null) {
            connectionApi.removeMsgListener(msgListener);
            connectionApi = null;
        }
        this.rtcEventHandler = null;
        if (rtcEngine != null) {
            int leaveChannelRet = rtcEngine.leaveChannel();
            Zlog.info(logTag, "leave channel ret:" + leaveChannelRet);
            RtcEngineManager.getInstance().release();
            rtcEngine = null;
        }
        // Nulling these fields makes later calls on null-checked paths such as the publish tasks,
        // startPublishStream and requestLinkConnect return early.
        context = null;
        roomSN = null;
        linkInfo = null;
        pendingLinkMsg = null;
    }

    /**
     * This setter and setAudioProfile are read only by initRtc, so they must be called before
     * start().
     */
    public void setAudioScenario(int audioScenario) {
        this.audioScenario = audioScenario;
    }

    public void setAudioProfile(int audioProfile) {
        this.audioProfile = audioProfile;
    }

    public void setLinkListener(LinkListener linkListener) {
        this.linkListener = linkListener;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setRoomSN(String roomSN) {
        this.roomSN = roomSN;
    }

    /**
     * 退出连麦
     */
    public void exitLink() {
        Zlog.info(logTag, "exitLink in");
        if (applierInfo != null) {
            Zlog.info(logTag, "exitLink:linkid:" + applierInfo.linkid);
            endLink(applierInfo.linkid);
        } else {
            Zlog.info(logTag, "exitLink:applierInfo == null:");
            if (linkListener != null) {
                String selfLinkId = linkListener.getSelfLinkId();
                Zlog.info(logTag, "exitLink:applierInfo == null selfLinkId :" + selfLinkId);
                if (!TextUtils.isEmpty(selfLinkId)) {
                    endLink(selfLinkId);
                }
            }
        }
        if (rtcEngine != null) {
            rtcEngine.setClientRole(IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE);
            stopForegroundService();
            Zlog.info(logTag, "setClientRole = 观众");
        }
        stopPublishStream();
    }

    /**
     * Mutes local audio even when linkInfo is null. The publish URL is removed only when
     * linkInfo.main is non-empty.
     */
    public final void stopPublishStream() {
        Zlog.info(logTag, "stopPublishStream");
        if (rtcEngine != null) {
            int ret = rtcEngine.muteLocalAudioStream(true);
            Zlog.info(logTag, "stopPublishStream muteLocalAudioStream" + ret);

            if (linkInfo == null) {
                Zlog.info(logTag, "stopPublishStream linkInfo == null");
                return;
            }
            String rtmpAddr = linkInfo.main;
            Zlog.info(logTag, "stopPublishStream rtmpPublishAddr = " + rtmpAddr);

            if (!TextUtils.isEmpty(rtmpAddr)) {
                rtcEngine.removePublishStreamUrl(rtmpAddr);
            } else {
                Zlog.info(logTag, "WorkerThread removePublishStream rtmpAddr null!");
            }
        }
    }

    public void onMicEnhanceSwitch(boolean micEnhanceOpen) {
        if (rtcEngine != null) {
            int setParametersRet;
            // Same inverted mapping as initRtc: enhancement on sets the opensl flag false, and off
            // sets it true.
            if (micEnhanceOpen) {
                setParametersRet = rtcEngine.setParameters("{\"che.audio.opensl\":false}");
            } else {
                setParametersRet = rtcEngine.setParameters("{\"che.audio.opensl\":true}");
            }
            Zlog.info(logTag, "onMicEnhanceSwitch:rtcEngine:" + rtcEngine + "，micEnhanceOpen = " + micEnhanceOpen + "，setParametersRet = " + setParametersRet);
            // The parameter is applied by leaving and rejoining the channel. That rejoin needs
            // linkInfo to be set, so it is skipped until the sn response has stored it.
            if (linkInfo != null) {
                rtcEngine.leaveChannel();
                joinChannel();
            }
        }
    }

    /**
     * Enabling also sets the monitoring volume to 50 and disabling only turns monitoring off.
     * Integer.MIN_VALUE in the log marks a call that was not made.
     */
    public void onEarMonitoringSwitch(boolean earMonitoringOpen) {
        int enableInEarMonitoringRet = Integer.MIN_VALUE;
        int setInEarMonitoringVolumeRet = Integer.MIN_VALUE;
        if (rtcEngine != null) {
            if (earMonitoringOpen) {
                enableInEarMonitoringRet = rtcEngine.enableInEarMonitoring(true);
                setInEarMonitoringVolumeRet = rtcEngine.setInEarMonitoringVolume(50);
            } else {
                enableInEarMonitoringRet = rtcEngine.enableInEarMonitoring(false);
            }
        }
        Zlog.info(logTag, "onEarMonitoringSwitch:rtcEngine:" + rtcEngine + "，enableInEarMonitoringRet = " + enableInEarMonitoringRet + "，setInEarMonitoringVolumeRet = " + setInEarMonitoringVolumeRet);
    }

    /**
     * Resets linking and forwards the server's jump data, which may be null, to the listener.
     * onRealnameVerifyRequire below does the same for real-name verification.
     */
    public final void onPortraitSetRequire(JumpData data) {
        Zlog.info(logTag, "onPortraitSetRequire >>>");
        linking = false;
        if (linkListener != null) {
            linkListener.onPortraitRequired(data);
        } else {
            Zlog.info(logTag, "onPortraitSetRequire:linkListener == null");
        }
    }

    public final void onRealnameVerifyRequire(JumpData data) {
        Zlog.info(logTag, "onRealnameVerifyRequire >>>");
        linking = false;
        if (linkListener != null) {
            linkListener.onRealnameVerifyRequired(data);
        } else {
            Zlog.info(logTag, "onRealnameVerifyRequire:linkListener == null");
        }
    }

    /**
     * Only MSG_WHAT_REFRESH_LINKS is handled. Any other what value is ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        int what = msg.what;
        if (what == MSG_WHAT_REFRESH_LINKS) {
            refreshLinkLists();
        }
    }

    /**
     * Toggles local audio on the engine directly, with no server request and no change to
     * applierInfo.needMute.
     */
    public void muteLocalAudio(boolean isMute) {
        if (rtcEngine != null) {
            int ret = rtcEngine.muteLocalAudioStream(isMute);
            Zlog.info(logTag, "muteLocalAudioStream ret : " + ret + ", mute :" + isMute);
        }
    }

    /**
     * Host-side callbacks and queries. BizLink calls them from push messages, HTTP callbacks,
     * initRtc and the list adapters, and for volume reports on the UI thread. The boolean queries
     * gate actions: canApplyLink gates admin apply, and the linking queries gate ending a link
     * from the list.
     */
    public interface LinkListener {
        void onLinkSwitchChanged(boolean linkSwitch);

        void onLinkStopped();

        void onApplySucceeded();

        boolean isSelfLinking();

        boolean isUserLinking(String uid);

        boolean isInEarMonitorEnabled();

        boolean isMicEnhanceOpen();

        String getSelfLinkId();

        void onPortraitRequired(JumpData jumpData);

        void onRealnameVerifyRequired(JumpData jumpData);

        void onLinkEnded();

        void onStreamChanged();

        void onRefreshRequired();

        void onSpeakingChanged(boolean speaking, String uid);

        boolean canApplyLink();
    }

}
