/*
 * Receives share or authorize results; ShareSdk.notifyResult calls it on the main thread.
 */
package com.bralefen.lib.share.base;

public interface ShareCallBackListener {
	public void onResult(ResultInfo result);
}
