package com.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

/** Long values kept in a private SharedPreferences file, so they outlive the process. */
public class StorageUtils {
    private static final String PREFS = "com.sdk.storage";

    /** Returns null when the key is absent or holds no long. */
    public static Long getLong(Context ctx, String key) {
        SharedPreferences sp = prefs(ctx);
        if (!sp.contains(key)) {
            return null;
        }
        try {
            return sp.getLong(key, 0L);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public static void putLong(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).commit();
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
