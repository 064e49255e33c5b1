/*
 * Holds the process-wide live cloud settings: token, AES key, app id, ISP, main address, SN and a
 * LiveCloudConfig. getInstance returns the single instance kept in a nested holder class, which
 * the JVM creates once, when the holder is first used. Each value is null until its setter is
 * called, and readers such as QHLCHostInFeedback get whatever was last set.
 */
package com.qihoo.livecloud.hostin.hostinsdk;

import com.qihoo.livecloud.tools.LiveCloudConfig;

public class QHLiveCloudConfig {
    private String mToken;
    private String mAesKey;
    private String mAppId;
    private String mIsp;
    private String mainAddr;
    private LiveCloudConfig mLiveCloudConfig;
    private String sn;

    /**
     * Private, so getInstance is the only way to reach the instance.
     */
    private QHLiveCloudConfig() {

    }
    public static class QHLiveCloudConfigHold {
        /**
         * Created during class initialization of the holder, which the JVM runs only once, on the
         * first getInstance call.
         */
        private static QHLiveCloudConfig instance = new QHLiveCloudConfig();

        private QHLiveCloudConfigHold() {
        }
    }
    public static QHLiveCloudConfig getInstance() {
        return QHLiveCloudConfigHold.instance;
    }

    public String getSN() {
        return sn;
    }

    public void setSN(String sn) {
        this.sn = sn;
    }

    public String getToken() {
        return mToken;
    }
    public String getAppid() {
        return mAppId;
    }
    public String getAesKey() {
        return mAesKey;
    }
    public String getIsp() {
        return mIsp;
    }
    public String getMainAddr() {
        return mainAddr;
    }

    public LiveCloudConfig getLiveCloudConfig() {
        return  mLiveCloudConfig;
    }

    public void setToken(String token) {
        this.mToken = token;
    }
    public void setAppId(String id) {
        this.mAppId = id;
    }
    public void setAesKey(String key) {
        this.mAesKey = key;
    }
    public void setIsp(String isp) {
        this.mIsp = isp;
    }
    public void setMainAddr(String addr) {
        this.mainAddr = addr;
    }
    public void setLiveCloudConfig(LiveCloudConfig liveCloudConfig) {
        this.mLiveCloudConfig = liveCloudConfig;
    }


}
