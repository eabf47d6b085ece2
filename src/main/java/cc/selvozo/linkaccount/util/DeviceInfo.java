package cc.selvozo.linkaccount.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.config.LinkConstants;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.Collections;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Device and host-app facts for requests and reports. Getters read the device on each call (the
 * package info and signature are cached until reset) and never throw: a value that cannot be read
 * (no permission, no service) comes back as "" (or 0).
 */
public class DeviceInfo {

    private static final String SESSION_ID = UUID.randomUUID().toString();

    private static volatile DeviceInfo instance;

    private final Context context;
    private volatile PackageInfo packageInfo;
    private volatile String signMd5;

    public DeviceInfo(Context context) {
        Context app = context.getApplicationContext();
        this.context = app == null ? context : app;
    }

    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }
        return instance;
    }

    /** Drops the cached package info and signature so they are read again. */
    public void reset() {
        packageInfo = null;
        signMd5 = null;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    private TelephonyManager telephony() {
        return context.getSystemService(TelephonyManager.class);
    }

    private WifiManager wifi(Context ctx) {
        return (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isTablet() {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** The host app's PackageInfo, or null. */
    public PackageInfo getPackageInfo() {
        PackageInfo info = packageInfo;
        if (info == null) {
            try {
                info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                packageInfo = info;
            } catch (Exception e) {
                return null;
            }
        }
        return info;
    }

    /** The host app's version name. */
    public String getPackageVersion(Context ctx) {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : orEmpty(info.versionName);
    }

    /** Lowercase MD5 hex of the host app's first signing certificate, or "". */
    public String getSignature(Context ctx) {
        String s = signMd5;
        if (s != null) {
            return s;
        }
        try {
            PackageManager pm = ctx.getPackageManager();
            Signature[] sigs;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo si = pm.getPackageInfo(ctx.getPackageName(),
                        PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                sigs = si == null ? null : si.getApkContentsSigners();
            } else {
                sigs = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            }
            s = sigs == null || sigs.length == 0 ? "" : HashUtils.md5Hex(sigs[0].toByteArray());
        } catch (Exception e) {
            s = "";
        }
        signMd5 = s;
        return s;
    }

    /** The signing-certificate MD5 sent as SIGN_MD5. */
    public String getSignMd5() {
        return getSignature(context);
    }

    /** Device brand. */
    public String getBrand() {
        return orEmpty(Build.BRAND);
    }

    /** Device model. */
    public String getModel() {
        return orEmpty(Build.MODEL);
    }

    /** IMEI; "" without READ_PHONE_STATE and on API 29+, where apps cannot read it. */
    public String getImei() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        try {
            TelephonyManager tm = telephony();
            return orEmpty(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    /** Settings.Secure.ANDROID_ID. */
    public String getAndroidId() {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /** The time zone's current offset, e.g. "GMT+08:00". */
    public String getZone() {
        TimeZone tz = TimeZone.getDefault();
        return tz.getDisplayName(tz.inDaylightTime(new java.util.Date()), TimeZone.SHORT);
    }

    /** First non-loopback IPv4 address of the device. */
    public String getIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                    if (!a.isLoopbackAddress() && a instanceof Inet4Address) {
                        return a.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
            // No interfaces readable.
        }
        return "";
    }

    /** External storage state; "" once disableSdCard has been called. */
    public String getExternalStorageState() {
        if (!LinkAccountPrefs.getInstance(context).isSdCardEnabled()) {
            return "";
        }
        try {
            return orEmpty(Environment.getExternalStorageState());
        } catch (Exception e) {
            return "";
        }
    }

    /** The build id of the system. */
    public String getIdentifier() {
        return orEmpty(Build.ID);
    }

    public String getOsVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    /** One random id per process. */
    public String getSessionId() {
        return SESSION_ID;
    }

    /** Active network: LinkConstants.NETWORK_TYPE_NONE, _MOBILE, _WIFI or _ETHERNET. */
    public int getDataType() {
        try {
            NetworkInfo info = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return LinkConstants.NETWORK_TYPE_NONE;
            }
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    return LinkConstants.NETWORK_TYPE_MOBILE;
                case ConnectivityManager.TYPE_WIFI:
                    return LinkConstants.NETWORK_TYPE_WIFI;
                case ConnectivityManager.TYPE_ETHERNET:
                    return LinkConstants.NETWORK_TYPE_ETHERNET;
                default:
                    return LinkConstants.NETWORK_TYPE_NONE;
            }
        } catch (Exception e) {
            return LinkConstants.NETWORK_TYPE_NONE;
        }
    }

    /** MCC+MNC as a number: of the SIM when sim is true, else of the registered network; 0 if none. */
    public int getCarrierCode(boolean sim) {
        try {
            String op = sim ? telephony().getSimOperator() : telephony().getNetworkOperator();
            return TextUtils.isEmpty(op) || !TextUtils.isDigitsOnly(op) ? 0 : Integer.parseInt(op);
        } catch (Exception e) {
            return 0;
        }
    }

    /** Package names of the installed non-system apps; empty once disableAppList has been called. */
    public JSONArray getAppList() {
        JSONArray list = new JSONArray();
        if (!LinkAccountPrefs.getInstance(context).isAppListEnabled()) {
            return list;
        }
        try {
            for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
                if (p.applicationInfo != null && (p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    list.put(p.packageName);
                }
            }
        } catch (Exception ignored) {
            // Leaves the list as far as read.
        }
        return list;
    }

    /** The Wi-Fi DHCP gateway address, or "". */
    public String getGateway() {
        try {
            int gw = wifi(context).getDhcpInfo().gateway;
            return gw == 0 ? "" : Formatter.formatIpAddress(gw);
        } catch (Exception e) {
            return "";
        }
    }

    /** Accuracy in metres of the last known location, or "-" without one (or without permission). */
    public String getAccuracy() {
        try {
            LocationManager lm = context.getSystemService(LocationManager.class);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && l.hasAccuracy()) {
                    return String.valueOf(l.getAccuracy());
                }
            }
        } catch (Exception ignored) {
            // No permission or no location service.
        }
        return "-";
    }

    /** The SIM's line-1 number, or "". */
    public String getPhoneNumber() {
        try {
            return orEmpty(telephony().getLine1Number());
        } catch (Exception e) {
            return "";
        }
    }

    public String getVendor() {
        return orEmpty(Build.MANUFACTURER);
    }

    /** MD5 of the build fingerprint. */
    public String getHash() {
        return HashUtils.md5(orEmpty(Build.FINGERPRINT));
    }

    public String getEncoding() {
        return Charset.defaultCharset().name();
    }

    public DisplayMetrics getDisplayMetrics() {
        return context.getResources().getDisplayMetrics();
    }

    public String getWifiInfo() {
        return getWifiInfo(context).toString();
    }

    /** {"ssid", "bssid"} of the connected Wi-Fi; the BSSID is left out after disableWifiBssid. */
    public JSONObject getWifiInfo(Context ctx) {
        JSONObject json = new JSONObject();
        try {
            WifiInfo info = wifi(ctx).getConnectionInfo();
            if (info != null) {
                json.put("ssid", info.getSSID());
                if (LinkAccountPrefs.getInstance(ctx).isWifiBssidEnabled()) {
                    json.put("bssid", info.getBSSID());
                }
            }
        } catch (Exception ignored) {
            // No Wi-Fi service or permission.
        }
        return json;
    }

    public String getMacAddress() {
        try {
            WifiInfo info = wifi(context).getConnectionInfo();
            return info == null ? "" : orEmpty(info.getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public String getKernelVersion() {
        return orEmpty(System.getProperty("os.version"));
    }

    public String getTimezone() {
        return TimeZone.getDefault().getID();
    }

    /** Name of the registered mobile network operator. */
    public String getNetworkName() {
        try {
            return orEmpty(telephony().getNetworkOperatorName());
        } catch (Exception e) {
            return "";
        }
    }
}
