/*
 * Opens the SMS composer with the share text as its body, using ACTION_VIEW and the SMS MIME type.
 * It has no login step and reports no result through a callback.
 */
package com.bralefen.lib.share.sms;

import android.app.Activity;
import android.content.Intent;

import com.bralefen.lib.share.base.BaseShareAPI;
import com.bralefen.lib.share.base.OauthParam;
import com.bralefen.lib.share.base.ShareParam;

public class SmsShareAPI extends BaseShareAPI {
	public SmsShareAPI() {
	}

	public SmsShareAPI(Activity activity, String appId) {
		super(activity, appId);
	}

	@Override
	public void authorize(OauthParam param) {
		
	}

	@Override
	public void share(ShareParam param) {
		Intent intent = new Intent(Intent.ACTION_VIEW);  
        intent.putExtra("sms_body", param.getText());   
        intent.setType("vnd.android-dir/mms-sms");  
        // When the activity is gone, the method just returns and sends no notification.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        activityRef.get().startActivity(intent);
	}

	@Override
	public boolean isSupport() {
		return true;
	}
}
