/*
 * One seat entry: it inflates its own layout holding an avatar, an icon and a text label, exposed
 * as public fields that the owning view writes directly. It can also carry a
 * BizMsgLinkInfo.UserInfo; storing one only records it and does not change what the views show.
 */
package com.pelvevio.room;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmeren.umi.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fentavex.biz.link.data.BizMsgLinkInfo;

public class BizRoomLinkViewItem extends RelativeLayout {
    public SimpleDraweeView avatar;
    public ImageView icon;
    public TextView label;
    private BizMsgLinkInfo.UserInfo userInfo;

    public BizRoomLinkViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public BizRoomLinkViewItem(Context context) {
        super(context);
        inflateViews(context);
    }

    /**
     * Called by both constructors, so the three view fields are set before any caller touches
     * them.
     */
    public void inflateViews(Context context){
        inflate(context, R.layout.bi,this);
        avatar = findViewById(R.id.co);
        icon = findViewById(R.id.ie);
        label = findViewById(R.id.sc);

    }

    public BizMsgLinkInfo.UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(BizMsgLinkInfo.UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
