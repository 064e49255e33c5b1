// Stand-in for the app's backend (not served): the web pages the lucid overlay and the half-sheet
// load (under /h5/pages/, each calling the app's JS bridge when loaded; any other page there is
// missing: HTTP 404), and the route service a common_route link asks (mode "interface"), which
// answers the jump to make next: jump_data{type, data} from the request's parameters (no type: no
// such route).
package localserver;

import static localserver.LocalServer.map;
import static localserver.LocalServer.route;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class PageRoutes {

    /** Page name: the bridge call (method, callback, params JSON) it makes once loaded. */
    static final Map<String, String[]> PAGES = Map.of(
            "lucid.html", new String[]{"setHotRegions", "", "{\"areaList\":[{\"left\":20,\"top\":40,\"right\":120,\"bottom\":90}]}"},
            "sheet.html", new String[]{"umi_fetchMinimizeState", "onMinimizeState", "{}"});

    static void register() {
        route("/h5/pages/*", r -> {
            String name = r.path.substring("/h5/pages/".length());
            String[] call = PAGES.get(name);
            if (call == null) {
                return new LocalServer.Bytes(html("页面不存在", "").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8").status(404);
            }
            String script = "window.onload=function(){bridge.invoke('" + call[0] + "','" + call[1] + "','" + call[2] + "')};"
                    + "function onMinimizeState(r){document.title='minimized '+r.data.state}";
            return new LocalServer.Bytes(html(name, script).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
        route("/route/jump", r -> {
            if (r.str("type").isEmpty()) {
                throw new LocalServer.ApiError(4004, "no such route", map());
            }
            Map<String, Object> data = new LinkedHashMap<>(r.params);
            data.remove("type");
            return map("jump_data", map("type", r.str("type"), "data", data));
        });
    }

    private static String html(String title, String script) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>" + script
                + "</script></head><body><h3>" + title + "</h3>"
                + "<button onclick=\"bridge.invoke('goback','','{}')\">back</button></body></html>";
    }
}
