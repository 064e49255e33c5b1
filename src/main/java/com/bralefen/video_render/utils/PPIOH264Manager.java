/*
 * Rewrites media URLs to go through a configured CDN host when a stored switch allows it. The
 * configuration is a JSON string kept under PREF_KEY in preferences; loadConfig reads it on
 * construction and again after each saveConfig, setting enabled, cdnHost and replacementHosts.
 * rewriteUrl then checks a URL's host against replacementHosts and returns the URL unchanged when
 * disabled or unmatched. One shared instance is created lazily by getInstance.
 */
package com.bralefen.video_render.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PPIOH264Manager {

    public static final String PREF_KEY = "gift_s3_static_ppio";

    /**
     * Guarded by its own monitor in both parseReplacementHosts and rewriteUrl, so a rewrite never
     * sees a half-rebuilt list.
     */
    public ArrayList<String> replacementHosts = new ArrayList<>();

    public volatile boolean enabled = false;
    public volatile String cdnHost = null;

    public static PPIOH264Manager instance;

    public static PPIOH264Manager getInstance() {
        if (instance == null) {
            instance = new PPIOH264Manager();
        }
        return instance;
    }

    public PPIOH264Manager() {
        loadConfig();
    }

    /**
     * True when RenderConfig.outputDir ends with any comma-separated entry, so "a,b" matches an
     * outputDir ending in "b"; entries are not trimmed, and an empty outputDir never matches.
     */
    public static boolean matchesSuffix(String suffix) {
        final String outputdir = RenderConfig.outputDir;
        if (TextUtils.isEmpty(outputdir)) {
            return false;
        }
        if (!TextUtils.isEmpty(suffix)) {
            String[] suffixs = suffix.split(",");
            if (suffixs != null) {
                for (String s : suffixs) {
                    if (outputdir.endsWith(s)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public String rewriteUrl(String url) {
        String newUrl = null;
        if (enabled && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getEncodedPath();
            String query = uri.getEncodedQuery();
            synchronized (replacementHosts) {
                for (int i = 0; i < replacementHosts.size(); i++) {
                    if (!TextUtils.isEmpty(host) && TextUtils.equals(host.toLowerCase(),
                            replacementHosts.get(i).toLowerCase())) {
                        // The host is matched case-insensitively and the scheme is dropped:
                        // cdnHost "H/" with host "a.b", path "/x.mp4" and query "k=1" gives
                        // "H/a.b/x.mp4?k=1".
                        newUrl = cdnHost + host;
                        if (!TextUtils.isEmpty(path)) {
                            newUrl = newUrl + path;
                        }
                        if (!TextUtils.isEmpty(query)) {
                            newUrl = newUrl + '?' + query;
                        }
                        break;
                    }
                }
            }
        }
        return TextUtils.isEmpty(newUrl) ? url : newUrl;
    }

    public void saveConfig(String json) {
        PreferenceManagerLite.setStringPreference(PREF_KEY, json);
        loadConfig();
    }

    public final void parseReplacementHosts(JSONArray hosts) {
        synchronized (replacementHosts) {
            replacementHosts.clear();
            final int hostCount = (hosts != null ? hosts.length() : 0);
            if (hostCount > 0) {
                for (int i = 0; i < hostCount; i++) {
                    String host = hosts.optString(i);
                    if (!TextUtils.isEmpty(host)) {
                        replacementHosts.add(host);
                    }
                }
            }
        }
    }

    public void loadConfig() {
        try {
            String json = PreferenceManagerLite.getPreferenceString(PREF_KEY);
            // Only this constructor can throw JSONException; the opt calls fall back to defaults,
            // so a malformed string leaves all previous settings in place.
            JSONObject jsonObject = new JSONObject(json);
            boolean is_on = jsonObject.optBoolean("is_on", false);
            String suffix = jsonObject.optString("suffix");
            if (is_on) {
                enabled = true;
            } else {
                enabled = matchesSuffix(suffix);
            }
            cdnHost = jsonObject.optString("host");
            JSONArray hosts = jsonObject.optJSONArray("replacement_hosts");
            parseReplacementHosts(hosts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
