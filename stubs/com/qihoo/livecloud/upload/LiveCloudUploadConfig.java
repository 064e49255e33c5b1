// Stand-in for the Qihoo LiveCloud upload SDK (not served): who uploads (user, session, category,
// app version, network), sent along for the cloud's statistics.
package com.qihoo.livecloud.upload;

public class LiveCloudUploadConfig {
    private String uid;
    private String sid;
    private String cid;
    private String ver;
    private String net;
    private String mid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }
}
