/*
 * Callbacks that mirror an activity's lifecycle, configuration changes and activity results, for
 * objects that need to receive those events.
 */
package com.fentavex.biz.baseui.viewcontroller;

import android.content.Intent;
import android.content.res.Configuration;

public interface ActivityEventListener {

    void onCreate();

    void onConfigurationChanged(Configuration configuration);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

}
