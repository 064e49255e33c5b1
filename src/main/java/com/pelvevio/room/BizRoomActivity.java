/*
 * Live room screen that shows link-mic seats and plays the streams of guests on them. Seat updates
 * reach updateLinkContents by two paths: group messages of type 168 or 170 from MsgConnection
 * through onGroupMessage, and the link_mic key of BizSyncPull through onSyncMessage. Both paths
 * drop data whose liveid differs from liveId. For each seat entry, updatePlayer switches the
 * player at that index and updateLinkView redraws the seat. onCreate requests room info and starts
 * sync pull, initData starts BizLink, joins the message group and creates nine players, and
 * onDestroy releases each of these.
 */
package com.pelvevio.room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentavex.biz.base.BizBaseBindingActivity;
import com.fentavex.biz.base.data.BizInfo;
import com.fentavex.biz.base.data.BizMsgGroupInfo;
import com.fentavex.biz.base.request.ModelRequestListener;
import com.fentavex.biz.base.utils.BizMsgUtils;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.link.BizLink;
import com.fentavex.biz.link.data.BizMsgLinkInfo;
import com.fentavex.biz.syncpull.BizSyncPull;
import com.fentavex.biz.syncpull.data.MultiSyncData;
import com.fentavex.biz.syncpull.data.SyncValue;
import com.fentavex.hualian.databinding.ActivityBizRoomBinding;
import com.fentavex.lib.msgconnection.MessageType;
import com.fentavex.lib.msgconnection.MsgConnection;
import com.fentavex.lib.msgconnection.MsgInfo;
import com.fentavex.lib.msgconnection.api.IConnectionAPI;
import com.fentavex.lib.player.QihuPlayer;
import com.fentavex.lib.utils.HLog;
import com.pelvevio.room.data.RoomInfo;
import com.pelvevio.room.utils.RoomUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BizRoomActivity extends BizBaseBindingActivity<ActivityBizRoomBinding> {

    public static final String TAG = "BizRoomActivity";

    /**
     * Fixed room id used for the room-info request, the message group, the sync key, the info text
     * and to filter incoming link data.
     */
    private String liveId = "1979";

    /**
     * Passed to BizLink in startLink and shown in the info text; the room-info response in
     * onCreate replaces it through setRoomSn.
     */
    private String sn = "_LC_ps0_A01_1000121716410169111202636_UX";

    private BizLink link;

    /**
     * Shared by parseGroupInfo and parseLinkInfo.
     */
    private Gson gson = new Gson ();

    private IConnectionAPI connectionApi;

    // Group message types that carry link-mic updates
    private final int linkMsgTypeA = 168;

    private final int linkMsgTypeB = 170;

    /**
     * Nine players indexed by seat position, 0 through 8; releasePlayers sets the list to null in
     * onDestroy.
     */
    private List<QihuPlayer> players = new ArrayList<> ();

    /**
     * Created on the first showUserCard call and reused afterwards; its button handlers run only
     * once it exists.
     */
    private BizRoomUserCardDialog userCardDialog;

    /**
     * The same key is registered in subscribeLinkMic and looked up in multiSyncListener.
     */
    private final String linkMicSyncKey = "link_mic";


    public BizSyncPull.MultiSyncListener multiSyncListener = new BizSyncPull.MultiSyncListener () {
        @Override
        public void onMultiSyncData (MultiSyncData multiSyncData) {
            if (multiSyncData == null) {
                return;
            }
            // Only the link_mic entry is used; its JSON value is turned back into a string and
            // parsed by onSyncMessage as a BizMsgLinkInfo.
            SyncValue syncValue = multiSyncData.get (linkMicSyncKey);

            if (syncValue != null) {
                JSONObject value = syncValue.value;
                if (value != null) {
                    handleSyncData (BizRoomActivity.this, value.toString ());
                }
            }
        }
    };

    private IConnectionAPI.MsgListener msgListener = new IConnectionAPI.MsgListener () {
        @SuppressLint("CheckResult")
        @Override
        public void onMsg (MsgInfo info) {
            if (info == null) {
                return;
            }
            // Non-group messages and group messages of any other type are ignored.
            if (info.type != MessageType.GROUP) {
                return;
            }
            int type = BizMsgUtils.getMsgType (info.content);
            if (type != linkMsgTypeA && type != linkMsgTypeB) {
                return;
            }
            handleGroupMessage (BizRoomActivity.this, info.content);
        }
    };

    /**
     * Must run before any seat click or hang-up, since onLinkViewClick and stopLinkAndDismiss use
     * link without a null check.
     */
    private void startLink () {
        link = new BizLink (this);
        link.setLiveId (liveId);
        link.setSn (sn);
        link.start ();
    }

    /**
     * Nine players match layout mode 9; updatePlayer indexes this list by seat position, so
     * positions must stay within 0 to 8.
     */
    private void createPlayers () {
        for (int i = 0; i < 9; i++) {
            players.add (new QihuPlayer (this));
        }
    }

    private void connectMessages () {
        connectionApi = MsgConnection.getInstance ();
        connectionApi.addMsgListener (msgListener);
        connectionApi.joinGroup (liveId);
    }

    /**
     * An occupied seat opens that user's card, while an empty one asks BizLink to apply for it;
     * tapping position 3 while seat 3 is empty calls link.applyLink(3).
     */
    private void onLinkViewClick (int position) {

        Toast.makeText (BizRoomActivity.this, position + "被点击", Toast.LENGTH_SHORT).show ();

        List<BizRoomLinkViewItem> linkViewItems = binding.linkView.items;

        BizRoomLinkViewItem viewItem = linkViewItems.get (position);

        if (viewItem != null && viewItem.getUserInfo () != null) {

            showUserCard (viewItem.getUserInfo ());

        } else {
            link.applyLink (position);
        }
    }

    /**
     * The layout may change only while every seat is empty; the loop checks all items, and any
     * occupied seat leaves the mode unchanged and shows a toast.
     */
    private void onSwitchTo9Grid (View view) {
        List<BizRoomLinkViewItem> linkViewItems = binding.linkView.items;

        boolean isEmpty = true;
        for (BizRoomLinkViewItem viewItem : linkViewItems) {
            if (viewItem.getUserInfo () != null) {
                isEmpty = false;
            }
        }

        if (isEmpty) {
            binding.linkView.setLayoutMode (9);

        } else {

            Toast.makeText (BizRoomActivity.this, "已近有人连线，不可改变布局模式", Toast.LENGTH_SHORT).show ();
        }
    }

    /**
     * Same rule as onSwitchTo9Grid, switching to mode 2.
     */
    private void onSwitchTo2Grid (View view) {
        List<BizRoomLinkViewItem> linkViewItems = binding.linkView.items;

        boolean isEmpty = true;
        for (BizRoomLinkViewItem viewItem : linkViewItems) {
            if (viewItem.getUserInfo () != null) {
                isEmpty = false;
            }
        }

        if (isEmpty) {
            binding.linkView.setLayoutMode (2);

        } else {

            Toast.makeText (BizRoomActivity.this, "已近有人连线，不可改变布局模式", Toast.LENGTH_SHORT).show ();
        }
    }

    private void dismissUserCard (View view) {
        userCardDialog.dismiss ();
    }

    /**
     * Hang-up for the current user's own link; the card offers this button only when it shows that
     * user.
     */
    private void stopLinkAndDismiss (View view) {
        link.stopLink ();
        userCardDialog.dismiss ();
    }

    /**
     * position selects both the player and the seat. An entry with a guest restarts that seat's
     * player on the guest stream with the relay's usign and channel, and an entry without one
     * stops the player.
     */
    private void updatePlayer (BizMsgLinkInfo.ContentsBean linkContent) {
        int position = linkContent.position;
        QihuPlayer player = players.get (position);

        BizMsgLinkInfo.ContentBean info = linkContent.content;

        if (info != null && info.guest_user != null) {
            // Skip the own stream and a stream that is already playing
            if (TextUtils.equals (BizUtils.getUid (), info.guest_user.uid) || TextUtils.equals (player.getSn (), info.guest_sn)) {
                return;
            }


            player.stop ();
            player.play (info.guest_sn, info.relay.usign, info.relay.channel);
        } else {
            player.stop ();
        }
    }

    /**
     * The hang-up button is visible only when the card shows the current user; INVISIBLE rather
     * than GONE keeps its space in the dialog layout.
     */
    private void showUserCard (BizMsgLinkInfo.UserInfo userInfo) {
        if (userCardDialog == null) {
            userCardDialog = new BizRoomUserCardDialog (this);
            userCardDialog.closeButton.setOnClickListener (view -> dismissUserCard (view));
            userCardDialog.hangUpButton.setOnClickListener (view -> stopLinkAndDismiss (view));
        }
        userCardDialog.avatarImage.setImageURI (userInfo.avatar);
        userCardDialog.uidText.setText (userInfo.uid);
        userCardDialog.nicknameText.setText (userInfo.nickname);

        if (TextUtils.equals (BizUtils.getUid (), userInfo.uid)) {
            userCardDialog.hangUpButton.setVisibility (View.VISIBLE);
        } else {
            userCardDialog.hangUpButton.setVisibility (View.INVISIBLE);
        }
        userCardDialog.show ();
    }

    private void startSyncPull () {
        BizSyncPull.getInstance().start();
    }

    /**
     * Unregisters the listener added in subscribeLinkMic, then stops the pull started in
     * startSyncPull.
     */
    private void stopSyncPull () {
        BizSyncPull.getInstance ().removeMultiSyncListener (multiSyncListener);
        BizSyncPull.getInstance ().stop ();
    }

    /**
     * An occupied seat stores the user, shows avatar and nickname and hides the placeholder.
     * Otherwise the seat is cleared and labelled by position: position 0 gets a fixed label, and
     * any other position shows its number with a suffix, so position 4 shows "4 号位".
     */
    private void updateLinkView (BizMsgLinkInfo.ContentsBean linkContent) {
        int position = linkContent.position;
        BizRoomLinkViewItem viewItem = binding.linkView.items.get (position);
        BizMsgLinkInfo.ContentBean info = linkContent.content;
        if (info != null) {
            BizMsgLinkInfo.UserInfo userInfo = info.guest_user;
            if (userInfo != null) {
                viewItem.setUserInfo (userInfo);
                viewItem.avatarImage.setImageURI (userInfo.avatar);
                viewItem.nameText.setText (userInfo.nickname);
                viewItem.avatarImage.setVisibility (View.VISIBLE);
                viewItem.placeholderView.setVisibility (View.GONE);
                return;
            }
        }
        if (position == 0) {
            viewItem.nameText.setText ("主持人");
        } else {
            viewItem.nameText.setText (position + " 号位");
        }
        viewItem.setUserInfo (null);
        viewItem.avatarImage.setVisibility (View.GONE);
        viewItem.placeholderView.setVisibility (View.VISIBLE);
    }

    /**
     * Writes sn and returns the same value; called from the room-info response.
     */
    public static String setRoomSn (BizRoomActivity roomActivity, String sn) {
        roomActivity.sn = sn;
        return sn;
    }

    /**
     * These static helpers let the anonymous listeners reach the private handlers, passing the
     * activity in explicitly.
     */
    public static void handleSyncData (BizRoomActivity roomActivity, String content) {
        roomActivity.onSyncMessage (content);
    }

    public static void handleGroupMessage (BizRoomActivity roomActivity, String content) {
        roomActivity.onGroupMessage (content);
    }

    /**
     * Releases each player, then clears the list and sets it to null; the null check makes a
     * second call do nothing.
     */
    private void releasePlayers () {
        if (players != null) {
            for (QihuPlayer player : players) {
                player.release ();
            }
            players.clear ();
            players = null;
        }
    }

    /**
     * Undoes connectMessages by removing the listener, leaving the liveId group and dropping the
     * reference, so a repeated call does nothing.
     */
    private void releaseMsgConnection () {
        if (connectionApi != null) {
            connectionApi.removeMsgListener (msgListener);
            connectionApi.leaveGroup (liveId);
            connectionApi = null;
        }
    }

    private BizMsgGroupInfo<BizMsgLinkInfo> parseGroupInfo (String content) {
        // The TypeToken keeps the generic argument, which Gson needs to build a BizMsgLinkInfo for
        // the nested field rather than a plain map.
        Type type = new TypeToken<BizMsgGroupInfo<BizMsgLinkInfo>> () {} .getType ();
        return gson.fromJson (content, type);
    }

    private BizMsgLinkInfo parseLinkInfo (String content) {
        return gson.fromJson (content, BizMsgLinkInfo.class);
    }

    /**
     * contents must be non-null; null entries are skipped, and each entry updates its player
     * before its seat view.
     */
    private void updateLinkContents (List<BizMsgLinkInfo.ContentsBean> contents) {
        for (BizMsgLinkInfo.ContentsBean linkContent : contents) {
            if (linkContent != null) {
                updatePlayer (linkContent);
                updateLinkView (linkContent);
            }
        }
    }

    /**
     * The group payload wraps the link data in extendsX, and extendsX with its link must be
     * present. A message whose liveid is 2000 is ignored while liveId is 1979.
     */
    private void onGroupMessage (String content) {
        BizMsgGroupInfo<BizMsgLinkInfo> linkGroupInfo = parseGroupInfo (content);
        if (!TextUtils.equals (linkGroupInfo.extendsX.liveid, liveId)) {
            return;
        }
        updateLinkContents (linkGroupInfo.extendsX.link.contents);
    }

    /**
     * Sync data is a bare BizMsgLinkInfo without the extendsX wrapper, filtered and applied like a
     * group message.
     */
    private void onSyncMessage (String content) {

        BizMsgLinkInfo linkInfo = parseLinkInfo (content);

        if (!TextUtils.equals (linkInfo.liveid, liveId)) {

            return;
        }

        updateLinkContents (linkInfo.link.contents);
    }

    /**
     * The listener is added before the key and the immediate pull, so that pull already has a
     * receiver.
     */
    private void subscribeLinkMic () {
        BizSyncPull.getInstance ().addMultiSyncListener (multiSyncListener);
        BizSyncPull.getInstance ().addSyncKey (linkMicSyncKey, liveId, 0L);
        BizSyncPull.getInstance ().pullNow ();
    }

    @Override
    public void initListeners () {

    }

    @Override
    public void initView () {
        binding.linkView.setLinkViewListener (position -> onLinkViewClick (position));

        binding.nineGridButton.setOnClickListener (view -> onSwitchTo9Grid (view));

        binding.twoGridButton.setOnClickListener (view -> onSwitchTo2Grid (view));

    }

    @Override
    public void initData () {
        binding.infoText.setText ("liveId:" + liveId + "\n" + "sn:" + sn);

        // Mode 9 matches the nine players created below.
        binding.linkView.setLayoutMode (9);

        startLink ();

        connectMessages ();

        createPlayers ();
    }

    @Override
    public void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        // Without a launch intent the screen closes before any request or sync work starts.
        if (getIntent () == null) {
            finish ();
            return;
        }

        // On success the feed sn from the response replaces sn, so data and its feed must be
        // non-null. Failures are only logged, and only when debug is enabled.
        ModelRequestListener<RoomInfo> requestListener = new ModelRequestListener<RoomInfo> () {
            @Override
            public void onResponse (BizInfo<RoomInfo> roomResponseData) {

                if (BizUtils.isDebugEnabled()) {
                    HLog.i (BizRoomActivity.TAG, "getRoomInfo:onResponse:" + "onResponse:data:" + roomResponseData.data);
                }
                RoomInfo roomData = roomResponseData.data;
                setRoomSn (BizRoomActivity.this, roomData.getFeed ().getSn ());
            }

            @Override
            public void onFinish (BizInfo<RoomInfo> roomResponseData) {

            }

            @Override
            public void onFailure (int errCode, String errMsg, BizInfo<RoomInfo> response) {

                if (BizUtils.isDebugEnabled()) {
                    HLog.i (BizRoomActivity.TAG, "getRoomInfo:onFailure:" + "errCode:" + errCode + " errMsg:" + errMsg);
                }
            }
        };

        RoomUtils.getRoomInfo (liveId, requestListener);

        // Subscribes before the pull is started.
        subscribeLinkMic ();

        startSyncPull ();
    }

    @Override
    public void onDestroy () {
        // Releases sync pull, the message connection, the players and then BizLink; the link is
        // released only if startLink created it.
        super.onDestroy ();
        stopSyncPull ();
        releaseMsgConnection ();
        releasePlayers ();
        if (link != null) {
            link.release ();
        }
    }
}
