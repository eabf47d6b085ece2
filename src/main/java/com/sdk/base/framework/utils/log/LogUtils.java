package com.sdk.base.framework.utils.log;

import android.util.Log;

public class LogUtils {

    /** Logs msg (may be null) as an error when debug is true; null counts as false. */
    public static void e(String tag, String msg, Boolean debug) {
        if (Boolean.TRUE.equals(debug)) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
