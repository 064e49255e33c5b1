// Stand-in for the app's web pages (not served): every page under /h5/<path> (SonicWebView sends
// the app's page urls here when umi.server is set) is a small HTML page with its path as title and
// buttons calling the app's JS bridge (window.bridge.invoke(method, callback, params)). The upgrade
// dialog's button opens the app's upgrade link; the room audience page lists who is in the room.
package localserver;

import static localserver.LocalServer.route;

import java.nio.charset.StandardCharsets;

import localserver.RoomRoutes.Room;

public class H5Routes {

    static void register() {
        route("/h5/*", r -> {
            String page = r.path.substring("/h5".length());
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page + "</title></head><body>"
                    + "<h3>" + page + "</h3>"
                    + "<button onclick=\"bridge.invoke('goback','','{}')\">back</button>"
                    + (page.contains("logoff") ? "<button onclick=\"bridge.invoke('umi_accountDestroy','','{}')\">delete account</button>" : "")
                    + (page.equals("/upgrade/dialog.html") ? "<a href=\"umi://tornenor.com/goto/upgradeClient\"><button>upgrade</button></a>" : "")
                    + (page.equals("/room/audience.html") ? audience(RoomRoutes.room(r.str("liveid"))) : "")
                    + "</body></html>";
            return new LocalServer.Bytes(html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        });
    }

    /** The nicknames of the room's audience as a list. */
    private static String audience(Room room) {
        StringBuilder list = new StringBuilder("<ul>");
        for (String uid : room == null ? java.util.List.<String>of() : room.present()) {
            list.append("<li>").append(Store.user(uid).nickname.replace("&", "&amp;").replace("<", "&lt;")).append("</li>");
        }
        return list.append("</ul>").toString();
    }
}
