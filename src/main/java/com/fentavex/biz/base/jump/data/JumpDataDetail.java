/*
 * Holds the parameters of a jump link, read from the query string of a Uri by initFromUri, which
 * the Uri constructor calls. Each string field takes the query value of the key with the same
 * name; is_hidden_toolbar and ratio are converted from text. A field whose key is missing gets the
 * null returned by getQueryParameter, while a field never reached keeps its Java default. toString
 * prints every field for logging.
 */
package com.fentavex.biz.base.jump.data;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fentavex.lib.log.Zlog;

@SuppressLint("ParcelCreator")
public class JumpDataDetail implements Parcelable {
    public String
            url,
            screen_type;
    public float ratio;
    public boolean is_hidden_toolbar;
    public String liveid;
    /**
     * These empty defaults last only until initFromUri runs, because getQueryParameter returns
     * null for an absent key. After parsing, uid, avatar and nickname can therefore be null, like
     * the other strings.
     */
    public String uid = "";
    public String avatar = "";
    public String nickname = "";
    public String scene;
    public String mode;
    public String request_url;
    public String from;
    public String content;
    public String receiver;
    public String id;
    public String sharer_uid;

    public JumpDataDetail() {
    }

    public void initFromUri(Uri paramUri) {
        if (paramUri == null) {
            return;
        }
        // getQueryParameter throws UnsupportedOperationException on an opaque Uri such as
        // "mailto:x". The catch logs that exception, and any fields assigned before the throw keep
        // their new values.
        try {
            this.url = paramUri.getQueryParameter("url");
            this.screen_type = paramUri.getQueryParameter("screen_type");
            this.liveid = paramUri.getQueryParameter("liveid");
            this.uid = paramUri.getQueryParameter("uid");
            this.avatar = paramUri.getQueryParameter("avatar");
            this.nickname = paramUri.getQueryParameter("nickname");
            this.scene = paramUri.getQueryParameter("scene");
            this.mode = paramUri.getQueryParameter("mode");
            this.request_url = paramUri.getQueryParameter("request_url");
            this.from = paramUri.getQueryParameter("from");
            this.content = paramUri.getQueryParameter("content");
            this.receiver = paramUri.getQueryParameter("receiver");
            this.id = paramUri.getQueryParameter("id");
            this.sharer_uid = paramUri.getQueryParameter("sharer_uid");
            // A value of "false" or "0", in any case, yields false. Any other present value yields
            // true, and a missing key yields the default false.
            this.is_hidden_toolbar = paramUri.getBooleanQueryParameter("is_hidden_toolbar", false);
            String ratioStr = paramUri.getQueryParameter("ratio");
            // The value must be digits only, so "16" gives ratio 16.0. Values such as "1.5" or
            // "-2" fail isDigitsOnly, and ratio stays at its previous value, which is 0 on a new
            // object.
            if (!TextUtils.isEmpty(ratioStr) && TextUtils.isDigitsOnly(ratioStr)) {
                this.ratio = Float.parseFloat(ratioStr);
            }
        } catch (Exception localException) {
            Zlog.info("JumpDataDetail",  localException.toString());
        }
    }

    /**
     * Parsing a null Uri returns at once, which leaves every field at its default.
     */
    public JumpDataDetail(Uri paramUri) {
        this.initFromUri(paramUri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    @Override
    public String toString() {
        return "JumpDataDetail{" +
                "url='" + url + '\'' +
                ", screen_type='" + screen_type + '\'' +
                ", ratio=" + ratio +
                ", is_hidden_toolbar=" + is_hidden_toolbar +
                ", liveid='" + liveid + '\'' +
                ", uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", nickname='" + nickname + '\'' +
                ", scene='" + scene + '\'' +
                ", mode='" + mode + '\'' +
                ", request_url='" + request_url + '\'' +
                ", from='" + from + '\'' +
                ", content='" + content + '\'' +
                ", receiver='" + receiver + '\'' +
                ", id='" + id + '\'' +
                ", sharer_uid='" + sharer_uid + '\'' +
                '}';
    }
}
