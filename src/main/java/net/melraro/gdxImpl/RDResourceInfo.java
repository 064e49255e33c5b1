/*
 * Plain holder for a resource's folder, name, path, loaded flag and list of referenced files, with
 * static helpers that convert it to and from JSON through MTJSONUtils. Both helpers return null
 * rather than throw: fromJson on a string that MTUtils.isValidString rejects or on a parse
 * failure, and toJson on a null object or a serialization failure. Parse and serialization
 * failures are logged with a stack trace.
 */
package net.melraro.gdxImpl;

import com.welsatix.base.MTJSONUtils;
import com.welsatix.utils.MTUtils;
import com.nativecore.utils.LogDebug;

import java.util.ArrayList;
import java.util.List;

public class RDResourceInfo {

    public static final String TAG = "RDResourceInfo";

    public String      folder = "";

    public String      name = "";

    public String      path = "";

    public boolean     loaded = false;

    // 引用了的
    public List<String> files = new ArrayList<String>();

    public RDResourceInfo() {

    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public List<String> getFiles() {
        return files;
    }

    public String getFolder() {
        return folder;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it are seen here.
     */
    public void setFiles(List<String> files) {
        this.files = files;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public static RDResourceInfo fromJson(String szJson) {
        // Rejected input returns null without logging, unlike a parse failure.
        if (!MTUtils.isValidString(szJson)) {
            return null;
        }

        RDResourceInfo config = null;

        try {
            config = MTJSONUtils.fromJson(szJson, RDResourceInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "deserialGameInfo failed");
        }

        return config;
    }

    public static String toJson(RDResourceInfo config) {
        if (config == null) {
            return null;
        }

        String szJson = null;

        try {
            szJson = MTJSONUtils.toJson(config);
        } catch (Exception e) {
            e.printStackTrace();
            LogDebug.e(TAG, "serialGameInfo failed");
        }

        return szJson;
    }
}
