// Stand-in for the app's backend (not served): the upload of a private-message image. /oss/uploadSign
// (MiscRoutes) answers this path as the upload url and one sign per file; BizIMUploadRequest posts a
// multipart form with a sign as "token" and the image as "file". The file is stored under the name
// the sign was given for, like /s3upload/put does.
// Also a web page (under /h5 as SonicWebView fetches the app's pages) whose button has the app write
// a message from receiver into its local database (bridge method umi_writeMsgToDB).
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import localserver.LocalServer.ApiError;

public class ImMediaRoutes {

    /** While set, the storage refuses every upload (for tests: a full or failing store). */
    public static volatile boolean refuseUploads;

    static void register() {
        route("/h5/im/greeting", r -> {
            String params = LocalServer.GSON.toJson(map("receiver", r.str("receiver"), "content", r.str("content")));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>greeting</title></head><body>"
                    + "<button onclick='bridge.invoke(\"umi_writeMsgToDB\",\"\"," + LocalServer.GSON.toJson(params) + ")'>say hello</button>"
                    + "</body></html>";
            return new LocalServer.Bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        route("/oss/upload", r -> {
            Map<String, byte[]> form = multipart(r.body);
            byte[] file = form.get("file");
            String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
            String key = MiscRoutes.IM_SIGNS.remove(token);
            if (refuseUploads || key == null || file == null || file.length == 0) {
                throw new ApiError(6001, "上传失败");
            }
            MiscRoutes.FILES.put(key, file);
            return map("size", file.length);
        });
    }

    /** The parts of a multipart/form-data body by name; the boundary is its first line. */
    static Map<String, byte[]> multipart(byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) {
            return parts;
        }
        String delimiter = "\r\n" + text.substring(0, eol);
        for (int at = eol + 2, next; (next = text.indexOf(delimiter, at)) >= 0; at = next + delimiter.length() + 2) {
            int head = text.indexOf("\r\n\r\n", at);
            if (head < 0 || head > next) {
                break;
            }
            String headers = text.substring(at, head);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                parts.put(name, text.substring(head + 4, next).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
