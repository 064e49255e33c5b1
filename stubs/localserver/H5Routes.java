// Stand-in for the app's web pages (not served): every page under /h5/<path> (SonicWebView sends
// the app's page urls here when umi.server is set) is a small HTML page with its path as title and
// buttons calling the app's JS bridge (window.bridge.invoke(method, callback, params)).
package localserver;

import static localserver.LocalServer.route;

import java.nio.charset.StandardCharsets;

public class H5Routes {

    static void register() {
        route("/h5/*", r -> {
            String page = r.path.substring("/h5".length());
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body>"
                    + "<h3>" + page + "</h3>"
                    + "<button onclick=\"bridge.invoke('goback','','{}')\">back</button>"
                    + (page.contains("logoff") ? "<button onclick=\"bridge.invoke('umi_accountDestroy','','{}')\">delete account</button>" : "")
                    + "</body></html>";
            return new LocalServer.Bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }
}
