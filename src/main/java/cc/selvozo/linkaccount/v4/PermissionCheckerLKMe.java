package cc.selvozo.linkaccount.v4;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Permission check that also honours the app op, for apps targeting below API 23.
 */
public final class PermissionCheckerLKMe {

    /** Granted by the permission but denied by its app op. */
    private static final int PERMISSION_DENIED_APP_OP = -2;

    private PermissionCheckerLKMe() {
    }

    @SuppressWarnings("deprecation")
    public static int checkSelfPermission(Context context, String permission) {
        if (ContextCompatLKMe.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String op = AppOpsManager.permissionToOp(permission);
            if (op != null && context.getSystemService(AppOpsManager.class)
                    .noteProxyOpNoThrow(op, context.getPackageName()) != AppOpsManager.MODE_ALLOWED) {
                return PERMISSION_DENIED_APP_OP;
            }
        }
        return PackageManager.PERMISSION_GRANTED;
    }
}
