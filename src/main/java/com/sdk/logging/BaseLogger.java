package com.sdk.logging;

import android.util.Log;

/** Base of the log-config classes; logs errors only when their debug flag is on. */
public class BaseLogger {

    /** msg may be null. */
    public static void logError(String tag, String where, String msg, boolean debug) {
        if (debug) {
            Log.e(tag, where + ": " + msg);
        }
    }
}
