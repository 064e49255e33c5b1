/*
 * Official notification type that adds a jump-data JSON string and an image url to what
 * NotifyMessage parses. Rows are saved in a table named per sender uid. Two instances match on
 * sender uid plus time.
 */
package com.fentavex.biz.im.data;

import com.fentavex.lib.database.DbTableListener;
import com.lidroid.xutils.db.annotation.Column;

import org.json.JSONObject;

/**
 * 官方通知类
 */
public class OfficialNotifyMessage extends NotifyMessage implements DbTableListener {

    @Column(column = "official_param1")
    public String official_param1;
    @Column(column = "official_param2")
    public int official_param2;
    @Column(column = "official_param5")
    public long official_param5;

    public String jump_json_data;
    public String img;
    public int img_width;
    public int img_height;

    @Override
    public void parseExtends(JSONObject json) {
        super.parseExtends(json);
        if (json == null) {
            return;
        }
        // The jump_data object is kept as its JSON text; when it is absent, jump_json_data keeps
        // any earlier value.
        JSONObject jData = json.optJSONObject("jump_data");
        if (jData != null) {
            jump_json_data = jData.toString();
        }
        img = json.optString("img");
    }

    /**
     * Builds the table name around a uid; for example, uid "7" gives "notify_official_14_7_3".
     */
    public static String name(String uid) {
        return "notify_official_14_" + uid + "_3";
    }

    /**
     * Uses senderUid, which is only set when the payload had a "sender" object.
     */
    @Override
    public String getTableName() {
        return OfficialNotifyMessage.name(senderUid);
    }

    /**
     * Two notices match when they share senderUid and mTime; content and title are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof OfficialNotifyMessage) {
            OfficialNotifyMessage other = (OfficialNotifyMessage) obj;
            return other.senderUid.equals(senderUid)
                    && other.mTime == mTime;
        }
        return false;
    }
}
