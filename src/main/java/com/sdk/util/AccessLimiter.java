/*
 * Limits an action using two persisted longs: a window start time and a counter. isAccessAllowed
 * opens a new window when none exists or the last one started more than ten minutes ago, and
 * otherwise checks the counter. Callers are expected to call recordAccess after each allowed
 * access.
 */
package com.sdk.util;

import android.content.Context;

import com.sdk.storage.StorageUtils;

public class AccessLimiter {
    /**
     * When true, isAccessAllowed returns true without reading or writing storage.
     */
    public static boolean skipLimit = false;

    public static boolean isAccessAllowed(Context context) {
        if (skipLimit) return true;

        Long lastStartTime = StorageUtils.getLong(context, "access_limit_time");
        long nowTime = System.currentTimeMillis();
        if (lastStartTime == null) {// 为空
            StorageUtils.putLong(context, "access_limit_time", nowTime);
            return true;
        } else {
            // 10*60*1000 is 600000 ms, measured from the window start, which does not move on
            // later calls. Inside the window, access is allowed while the stored count is 50 or
            // less and refused once it reaches 51.
            if (nowTime - lastStartTime > 10 * 60 * 1000) {// 重新计时
                StorageUtils.putLong(context, "access_limit_time", nowTime);
                StorageUtils.putLong(context, "access_limit_count", 0L);
            } else {// 已计时
                Long startCount = StorageUtils.getLong(context, "access_limit_count");
                if (startCount == null) {
                    StorageUtils.putLong(context, "access_limit_count", 0L);
                } else if (startCount <= 50) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A missing counter is only set to 0 and not counted, so the first access recorded after a
     * fresh start leaves it at 0.
     */
    public static void recordAccess(Context context) {
        Long startCount = StorageUtils.getLong(context, "access_limit_count");
        if (startCount == null) {
            StorageUtils.putLong(context, "access_limit_count", 0L);
        } else {
            StorageUtils.putLong(context, "access_limit_count", startCount + 1);
        }

    }
}
