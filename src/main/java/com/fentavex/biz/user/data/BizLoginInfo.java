/*
 * Holds the login result that BizFastLoginRequest and BizUserActiveRequest parse from their
 * responses, with nested permission, portrait and teen-mode objects; every field is a plain public
 * value with no behaviour of its own.
 */
package com.fentavex.biz.user.data;

import android.annotation.SuppressLint;

import com.fentavex.biz.base.data.BizDataInfo;

@SuppressLint("ParcelCreator")
public class BizLoginInfo extends BizDataInfo {
    public boolean authed;
    public String avatar;//头像
    public String birthday;
    public String nickname;//昵称
    public String role_type_name;
    public String token;//认证令牌
    public String uid;//用户ID
    public BizPermissionAllowed permission_allowed;
    public String broadcast_group_id;
    public String signature;//用户签名
    public String tim_sig;
    public boolean is_new;
    public UserPortrait user_portrait;
    public TeenMode teenager_mode;
}
