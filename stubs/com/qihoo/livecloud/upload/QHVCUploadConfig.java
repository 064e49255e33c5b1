// Stand-in for the Qihoo LiveCloud upload SDK (not served): the config of one file upload.
package com.qihoo.livecloud.upload;

public class QHVCUploadConfig extends LiveCloudUploadConfig {
    private String rid;
    private String mid;

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
