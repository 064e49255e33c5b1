// Stand-in for the Qihoo live-cloud upload SDK (com.qihoo.livecloud.upload, not served).
// Report fields of a log upload. Called members only.
package com.qihoo.livecloud.upload;

public class LiveCloudUploadConfig {
    private String uid, sid, cid, ver, net, mid;

    public void setUid(String uid) { this.uid = uid; }
    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public String getVer() { return ver; }
    public void setVer(String ver) { this.ver = ver; }
    public String getNet() { return net; }
    public void setNet(String net) { this.net = net; }
    public String getMid() { return mid; }
    public void setMid(String mid) { this.mid = mid; }
}
