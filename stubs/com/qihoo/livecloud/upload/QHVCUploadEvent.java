// Stand-in for the Qihoo LiveCloud upload SDK (not served): a running upload, which can be
// cancelled.
package com.qihoo.livecloud.upload;

public class QHVCUploadEvent {
    volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
