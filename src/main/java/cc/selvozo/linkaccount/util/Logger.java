package cc.selvozo.linkaccount.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import cc.selvozo.linkaccount.BuildConfig;
import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkConstants;

/**
 * SDK log output. logDebug and the error logs follow setDebug; logInner, which receives raw
 * payloads, numbers and the OAID, is only on in debug builds and is never switched by setDebug.
 */
public final class Logger {

    private static final String TAG = "LinkAccount";

    private static final boolean INNER = BuildConfig.DEBUG;

    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void logDebug(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logInner(String msg) {
        if (INNER) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void logThrowable(Throwable t) {
        if (debug) {
            Log.e(TAG, String.valueOf(t), t);
        }
    }

    public static void logError(Throwable t) {
        logThrowable(t);
    }

    public static void logOperatorError(Throwable t) {
        if (debug) {
            Log.e(TAG, "operator: " + t, t);
        }
    }

    public static void logErrorCode(int code, String msg, Throwable t) {
        logErrorCode(code, 3, msg, t);
    }

    /**
     * Only logs; never broadcasts (failures that arrive by broadcast are logged here again).
     */
    public static void logErrorCode(int code, int ability, String msg, Throwable t) {
        if (debug) {
            Log.e(TAG, code + " " + ErrorCodes.getErrorMessage(code) + " [" + ability + "] "
                    + (msg == null ? "" : msg), t);
        }
    }

    /**
     * Logs like logErrorCode, then hands the failure to the listener path as a 40207 MAIN_ACTION
     * broadcast. Without an instance it only logs.
     */
    public static void broadcastError(int code, int ability, String msg, Throwable t) {
        logErrorCode(code, ability, msg, t);
        LinkAccount account = LinkAccount.getCurrentInstance();
        Context context = account == null ? null : account.getApplicationContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(LinkConstants.MAIN_ACTION);
        intent.putExtra(LinkConstants.KEY_CODE, 40207);
        intent.putExtra(LinkConstants.KEY_BROAD_ARG1, code);
        intent.putExtra(LinkConstants.KEY_BROAD_ARG2, ability);
        intent.putExtra(LinkConstants.KEY_BROAD_OBJECT, msg == null ? "" : msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
