/*
 * Asks whether this process holds a permission by passing its own pid and uid to
 * Context.checkPermission.
 */
package cc.selvozo.linkaccount.v4;

import android.content.Context;
import android.os.Process;

/**
 * Runtime-permission check for this process.
 */
public final class ContextCompatLKMe {

    private ContextCompatLKMe() {
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
