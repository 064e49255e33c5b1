// Stand-in for the Qihoo 360 live-cloud SDK (not served): the surface a player draws on.
package com.qihoo.livecloud.play.callback;

public interface ILiveCloudDisplay {
    void setHandle(long handle);

    void startRender();

    void stopRender();
}
