// Stand-in for ByteDance's Hume channel SDK (not served): it reads the channel written into the
// APK's signing block at packaging time; an app not packed that way has none.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {

    /**
     * The channel packed into the APK, or null when there is none (always, for this build).
     */
    public static String getChannel(Context context) {
        return null;
    }
}
