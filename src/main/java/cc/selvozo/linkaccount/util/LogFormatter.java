package cc.selvozo.linkaccount.util;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class to format the report log data.
 */
public class LogFormatter {

    public static final String SPACE = "\u0020";
    public static final String EMPTY = "";

    public static final byte[] HEX_CHARS = "0123456789ABCDEF".getBytes();

    /**
     * Convert null or empty strings to '-'.
     */
    public static String valueOrDash(String str) {
        return TextUtils.isEmpty(str) ? "-" : str;
    }

    public static int formatInt(int input) {
        return input;
    }

    /**
     * Builds a tab-separated record, encrypts it and returns only the content field. A payload
     * without a log type comes back unchanged.
     */
    public static JSONObject buildReportPayload(JSONObject payload) {
        // Get appKey.
        final String appKey = payload.optString(ApiConstants.ReportField.APP_KEY.getKey(), "");
        final int logType = payload.optInt(ApiConstants.ReportField.LOG_TYPE.getKey(), -1);
        if (logType == -1) {
            return payload;
        }

        DeviceInfo deviceInfo = DeviceInfo.getInstance(
                LinkAccount.getInstance().getApplicationContext());

        LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(
                LinkAccount.getInstance().getApplicationContext());

        // Fields are tab separated.
        String text = "1";
        text += "\t" + logType;
        text += "\t" + System.currentTimeMillis();
        text += "\t" + valueOrDash(appKey);
        text += "\t" + valueOrDash("android1.0.50");
        text += "\t" + valueOrDash(deviceInfo.getIpAddress());
        text += "\t" + valueOrDash(deviceInfo.getAndroidId());
        text += "\t" + valueOrDash(deviceInfo.getExternalStorageState());
        text += "\t" + valueOrDash(deviceInfo.getIdentifier());
        text += "\t" + valueOrDash(deviceInfo.getOsVersion());
        if (logType == 1 || logType == 2) {
            // package_name, session_id, data_type, zone, carrier_code.
            text += "\t" + valueOrDash(
                    LinkAccount.getInstance().getApplicationContext().getPackageName());
            text += "\t" + valueOrDash(deviceInfo.getSessionId());
            text += "\t" + formatInt(deviceInfo.getDataType());
            text += "\t" + valueOrDash(deviceInfo.getZone());
            text += "\t" + formatInt(deviceInfo.getCarrierCode(true));
        }
        switch (logType) {
            case 0:
                // Type 0 adds only the app list.
                text += "\t" + valueOrDash(deviceInfo.getAppList().toString());
                break;
            case 1:
                text += "\t" + valueOrDash(deviceInfo.getGateway());
                text += "\t" + deviceInfo.getAccuracy();
                text += "\t" + valueOrDash(String.valueOf(deviceInfo.getPhoneNumber()));
                text += "\t" + valueOrDash(deviceInfo.getVendor());
                text += "\t" + valueOrDash(deviceInfo.getBrand());
                text += "\t" + valueOrDash(deviceInfo.getModel());
                text += "\t" + valueOrDash(deviceInfo.getHash());
                DisplayMetrics displayMetrics = deviceInfo.getDisplayMetrics();
                text += "\t" + formatInt(displayMetrics.densityDpi);
                text += "\t" + formatInt(displayMetrics.widthPixels);
                text += "\t" + formatInt(displayMetrics.heightPixels);
                text += "\t" + deviceInfo.isTablet();
                text += "\t" + valueOrDash(deviceInfo.getWifiInfo());
                text += "\t" + formatInt(DeviceUtils.getOperatorType(
                        LinkAccount.getInstance().getApplicationContext()));
                text += "\t" + valueOrDash(deviceInfo.getEncoding());
                break;
            case 2:
                JSONObject json = new JSONObject();
                try {
                    // This is popped before the isLcUp check, so the stored value is consumed even
                    // when the object stays empty and "{}" is sent.
                    String lcData = prefs.popLcData();
                    if (!prefs.isLcUp()) {
                        json.put("wc", deviceInfo.getMacAddress());
                        json.put("wl", deviceInfo.getKernelVersion());
                        json.put("q", deviceInfo.getPackageVersion(
                                LinkAccount.getInstance().getApplicationContext()));
                        json.put("w", deviceInfo.getWifiInfo(
                                LinkAccount.getInstance().getApplicationContext()));
                        json.put("l", lcData);
                        json.put("p", deviceInfo.getTimezone());
                        json.put("s", deviceInfo.getNetworkName());
                    }
                } catch (JSONException e) {
                    Logger.logInner(e.getMessage());
                }
                text += "\t" + valueOrDash(json.toString());
                // This is consumed on every type-2 report, whether or not it was empty.
                final String pChklstResult = prefs.popPChklstResult();
                text += "\t" + valueOrDash(pChklstResult);
                break;
            // Nothing to do.
            default:
                break;
        }
        text += "\t" + valueOrDash(prefs.getOaid());
        Logger.logInner("content ==== " + text);
        // The original payload fields are not carried into the result; only the encrypted text is.
        final String content = AesCrypto.encrypt(text, HashUtils.getAesKey());
        JSONObject json = new JSONObject();
        try {
            json.put(ApiConstants.ReportField.CONTENT.getKey(), content);
        } catch (JSONException e) {
            Logger.logInner(e.getMessage());
        }
        return json;
    }

    /**
     * Bytes to hexadecimal string.
     */
    public static String bytesToHex(byte[] bytes) {
        // Two hex digits per byte, high nibble first. The mask drops sign extension, so byte -1
        // gives "FF".
        byte[] buf = new byte[2 * bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            buf[2 * i] = HEX_CHARS[(bytes[i] >> 4) & 0x0f];
            buf[2 * i + 1] = HEX_CHARS[bytes[i] & 0x0f];
        }
        return new String(buf);
    }

    /**
     * Hexadecimal char to integer.
     */
    public static int hexDigitValue(char c) {
        // There is no validation, and the mask forces any char into 0..15. For example 'f' gives
        // 15 and 'B' gives 11.
        if (c >= 'a') {
            return (c - 'a' + 10) & 0xf;
        } else if (c >= 'A') {
            return (c - 'A' + 10) & 0xf;
        } else {
            return (c - '0') & 0xf;
        }
    }

    /**
     * Hexadecimal string to byte array.
     */
    public static byte[] hexToBytes(String hexstr) {
        int hexlen = hexstr.length();
        // With an odd length the last character is ignored, so "ABC" yields the single byte 0xAB.
        byte[] bytes = new byte[hexlen / 2];
        int n = 0;
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) ((hexDigitValue(hexstr.charAt(n++)) << 4)
                    | hexDigitValue(hexstr.charAt(n++)));
        }
        return bytes;
    }
}
