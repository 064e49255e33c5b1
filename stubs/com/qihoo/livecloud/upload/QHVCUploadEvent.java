// Stand-in for the Qihoo live-cloud upload SDK (com.qihoo.livecloud.upload, not served).
// A running upload; cancel stops it before its result is reported. Called members only.
package com.qihoo.livecloud.upload;

public class QHVCUploadEvent {
    volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }
}
