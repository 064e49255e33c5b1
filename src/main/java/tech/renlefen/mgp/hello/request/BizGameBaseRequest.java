/*
 * Points game requests at the game host, choosing the test authority when BizUtils reports debug
 * mode and the release authority otherwise, on top of the base builder.
 */
package tech.renlefen.mgp.hello.request;

import android.net.Uri;

import com.fentavex.biz.base.request.BizBaseRequest;
import com.fentavex.biz.base.utils.BizUtils;

public class BizGameBaseRequest extends BizBaseRequest {

    @Override
    public Uri.Builder getUriBuilder() {
        Uri.Builder uriBuilder = super.getUriBuilder();
        String authority = BizUtils.isDebugEnabled() ? "game.test.app.example" : "game.app.example";
        uriBuilder.authority(authority);
        return uriBuilder;
    }
}
