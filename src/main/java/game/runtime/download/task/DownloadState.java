/*
 * Shared mutable download state: the in-flight call and a task counter.
 */
package game.runtime.download.task;

import game.sdk.core.runtime.engine.loader.counter.DownloadCounter;

import okhttp3.Call;

public class DownloadState {

    public Call call;
    public final DownloadCounter counter = new DownloadCounter();

}
