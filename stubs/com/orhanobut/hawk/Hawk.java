// Stand-in for Hawk 2 (its served build needs Facebook Conceal's native code): a key-value store
// on SharedPreferences ("Hawk2"), unencrypted. The app only reads; nothing in it writes, so reads
// give null.
package com.orhanobut.hawk;

import android.content.Context;
import android.content.SharedPreferences;

public class Hawk {

    private static SharedPreferences prefs;

    public static class Builder {
        private final Context context;

        Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public void build() {
            prefs = context.getSharedPreferences("Hawk2", Context.MODE_PRIVATE);
        }
    }

    public static Builder init(Context context) {
        return new Builder(context);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key) {
        return prefs == null ? null : (T) prefs.getAll().get(key);
    }
}
