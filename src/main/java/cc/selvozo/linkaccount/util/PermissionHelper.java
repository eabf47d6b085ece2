package cc.selvozo.linkaccount.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cc.selvozo.linkaccount.v4.ContextCompatLKMe;
import cc.selvozo.linkaccount.v4.PermissionCheckerLKMe;

public class PermissionHelper {

    /**
     * Below API 23 there are no runtime permissions, so the result stays true. An exception during
     * the check also leaves it true, with only a debug log.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean hasPermission = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                // An app whose target is below 23, or whose target is unknown (-1), is checked
                // through the permission checker instead.
                if (getTargetSdkVersion(context) >= android.os.Build.VERSION_CODES.M) {
                    hasPermission = ContextCompatLKMe.checkSelfPermission(context.getApplicationContext(), permission)
                            == PackageManager.PERMISSION_GRANTED;
                } else {
                    hasPermission = PermissionCheckerLKMe.checkSelfPermission(context.getApplicationContext(), permission)
                            == PackageManager.PERMISSION_GRANTED;
                }
            } catch (Exception ignored) {
                Logger.logDebug("请将支持库版本升级到23及以后");
            }
        }
        return hasPermission;
    }

    /**
     * Returns -1 when package info is absent or reading it throws.
     */
    public static int getTargetSdkVersion(Context context) {
        int version = -1;
        try {
            if (null != DeviceInfo.getInstance(context).getPackageInfo()) {
                version = DeviceInfo.getInstance(context).getPackageInfo().applicationInfo.targetSdkVersion;
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return version;
    }
}
