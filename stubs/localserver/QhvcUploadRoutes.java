// Stand-in for the Qihoo LiveCloud upload service (not served): QHVCUpload posts a file's bytes
// with its upload token; the token names the bucket/file it was issued for by /s3upload/getToken,
// and the file is then served like the other uploads (/s3upload/getCdnUrl, /files/...).
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.util.Map;

import localserver.LocalServer.ApiError;

public class QhvcUploadRoutes {

    static void register() {
        route("/qhvc/upload", r -> {
            String token = r.str("token");
            String key = null;
            for (Map.Entry<String, String> e : MiscRoutes.UPLOAD_TOKENS.entrySet()) {
                if (e.getValue().equals(token)) {
                    key = e.getKey();
                }
            }
            if (key == null || r.body.length == 0) {
                throw new ApiError(6001, "上传失败");
            }
            MiscRoutes.UPLOAD_TOKENS.remove(key);
            MiscRoutes.FILES.put(key, r.body);
            return map("key", key, "size", r.body.length);
        });
    }
}
