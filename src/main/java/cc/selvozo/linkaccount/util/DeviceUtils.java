package cc.selvozo.linkaccount.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.ViewGroup;

import cc.selvozo.linkaccount.LinkAccount;

/**
 * Static device checks: SIM, carrier, data switch, network, screen units. None of them throws.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    private static TelephonyManager telephony(Context context) {
        return context.getSystemService(TelephonyManager.class);
    }

    /**
     * 0 unknown / no SIM, 1 China Mobile, 2 China Unicom, 3 China Telecom, from the SIM's MCC+MNC.
     */
    public static int getOperatorType(Context context) {
        try {
            String op = telephony(context).getSimOperator();
            if (op == null) {
                return 0;
            }
            switch (op) {
                case "46000": case "46002": case "46004": case "46007": case "46008": case "46020":
                    return 1;
                case "46001": case "46006": case "46009":
                    return 2;
                case "46003": case "46005": case "46011":
                    return 3;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isSimReady(Context context) {
        try {
            return telephony(context).getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The user's mobile-data switch. True where it cannot be read (below API 26, no permission).
     */
    public static boolean isMobileDataEnabled(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        try {
            return telephony(context).isDataEnabled();
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Whether a connected network is active. True when the state cannot be read, so that a missing
     * ACCESS_NETWORK_STATE does not stop every request.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasPhonePermission(Context context) {
        return PermissionHelper.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * The host app's label, or "" without an SDK instance.
     */
    public static String getAppName() {
        try {
            LinkAccount account = LinkAccount.getCurrentInstance();
            Context context = account == null ? null : account.getApplicationContext();
            if (context == null) {
                return "";
            }
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * dp to px, rounded. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are returned unchanged.
     */
    public static int dpToPx(Context context, float dp) {
        if (dp == ViewGroup.LayoutParams.MATCH_PARENT || dp == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return (int) dp;
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int pxToDp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
