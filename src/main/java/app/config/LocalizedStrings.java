/*
 * Serializable string table whose lookup returns the value stored for a key, else the value under
 * "default", else an empty string.
 */
package app.config;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class LocalizedStrings implements Serializable {
    public Map<String, String> values;

    public LocalizedStrings() {
        this.values = new HashMap<>();
    }

    // Falls back to the "default" entry when the key has no value.
    public String lookup(String key) {
        // A null key tries "default" first; when that is missing it still falls through to the
        // plain get below, which HashMap also accepts for a null key.
        if (key == null) {
            String result = this.values.get("default");
            if (result != null) {
                return result;
            }
        }
        String result = this.values.get(key);
        if (result != null) {
            return result;
        }
        String fallback = this.values.get("default");
        if (fallback != null) {
            return fallback;
        }
        return "";
    }
}
