// Stand-in for the Qihoo live-cloud upload SDK (com.qihoo.livecloud.upload, not served).
// Report fields of one upload (user, session, category, version, network, resource, machine).
// Called members only.
package com.qihoo.livecloud.upload;

public class QHVCUploadConfig {
    String uid, sid, cid, ver, net, rid, mid;

    public void setUid(String uid) { this.uid = uid; }
    public void setSid(String sid) { this.sid = sid; }
    public void setCid(String cid) { this.cid = cid; }
    public void setVer(String ver) { this.ver = ver; }
    public void setNet(String net) { this.net = net; }
    public void setRid(String rid) { this.rid = rid; }
    public void setMid(String mid) { this.mid = mid; }
}
