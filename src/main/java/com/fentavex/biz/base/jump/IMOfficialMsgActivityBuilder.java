/*
 * Fluent builder for the official-message screen. It sends an implicit intent, limited to this
 * app's package, whose action comes from a string resource. The extras are the user id, the name
 * and the conversation type; there is no avatar. Launch failures are caught and logged only when
 * debug is enabled.
 */
package com.fentavex.biz.base.jump;

import android.content.Context;
import android.content.Intent;

import com.fentavex.biz.base.R;
import com.fentavex.biz.base.utils.BizUtils;
import com.fentavex.biz.base.utils.IntentUtils;
import com.fentavex.biz.base.utils.StringUtils;
import com.fentavex.lib.utils.HLog;

public class IMOfficialMsgActivityBuilder {
    public final static String TAG = "IMOfficialMsgActivityBuilder";
    public final String userId;
    public String userName;
    /**
     * Defaults to 0 unless setConversationType is called, unlike the chat builder's default of 1.
     */
    public int conversationType;

    public IMOfficialMsgActivityBuilder(String userId) {
        this.userId = userId;
    }

    public void launch(Context context) {
        Intent intent = new Intent();
        intent.setAction(StringUtils.getString(R.string.E));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(BizUtils.getContext().getPackageName());
        // Stored as an int extra, while IMChatActivityBuilder stores this key as a long.
        intent.putExtra("conversationType", conversationType);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        try {
            // A failure to start is swallowed, so the caller cannot tell whether the screen
            // opened.
            IntentUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            if (BizUtils.isDebugEnabled())
                HLog.logWarning(TAG, "jump room activity failure:" + e.toString());
        }
    }

    public static IMOfficialMsgActivityBuilder create(String userId) {
        return new IMOfficialMsgActivityBuilder(userId);
    }

    /**
     * Same as launch with a null context.
     */
    public void start() {
        this.launch(null);
    }


    public IMOfficialMsgActivityBuilder setConversationType(int conversationType) {
        this.conversationType = conversationType;
        return this;
    }

    public IMOfficialMsgActivityBuilder setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
