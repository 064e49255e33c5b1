// Stand-in for the app's backend (not served): the upload step of the Qihoo cloud SDK's stand-in
// (com.qihoo.livecloud.upload.QHVCUpload), which knows only the token that /s3upload/getToken
// gave for a bucket and file name; the bytes are stored under that name like /s3upload/put does.
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.util.Map;

import localserver.LocalServer.ApiError;

public class QhvcUploadRoutes {

    static void register() {
        route("/qhvc/upload", r -> {
            String token = r.query.get("token");
            for (Map.Entry<String, String> e : MiscRoutes.UPLOAD_TOKENS.entrySet()) {
                if (e.getValue().equals(token) && r.body.length > 0
                        && MiscRoutes.UPLOAD_TOKENS.remove(e.getKey(), token)) {
                    MiscRoutes.FILES.put(e.getKey(), r.body);
                    return map("key", e.getKey(), "size", r.body.length);
                }
            }
            throw new ApiError(6001, "上传失败");
        });
    }
}
