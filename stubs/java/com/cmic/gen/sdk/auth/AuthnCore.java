// Stand-in for the mobile carrier's sign-in SDK: the base of GenAuthnHelper with the request step
// and the device reading. It serves SIMs of the mobile carrier and, for its telecom channel,
// telecom SIMs; the number is the SIM's line-1 number, the token an access code
// Base64url("<appId>|<number>|<millis>").
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cmic.gen.sdk.a_2;
import com.cmic.gen.sdk.e.e;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import org.json.JSONObject;

abstract class AuthnCore {

    static boolean debug;

    /**
     * The request step (also reached by reflection): binds the app id and the listener to the
     * bundle. The stand-in does not check the secret.
     */
    void a(a_2 bundle, String appId, String appSecret, String method, int authType, GenTokenListener listener) {
        bundle.a("appid", appId == null ? "" : appId);
        e.a(bundle.b("traceId"), listener);
        if (debug) {
            Log.d("GenAuthn", method + " " + authType + " " + bundle);
        }
    }

    /** The failure JSON for this request on this device, or null when it can be served. */
    static JSONObject refusal(String appId, String marker, String number) {
        if (appId.isEmpty()) {
            return json("resultCode", "103119", "desc", "appid is not set");
        }
        if (marker == null || number.isEmpty()) {
            return json("resultCode", "102000", "desc", "no number from a served SIM");
        }
        return null;
    }

    /** "CM" for a mobile-carrier SIM, "CT" for a telecom SIM, else null. */
    static String marker(Context context) {
        switch (telephony(context).getSimOperator()) {
            case "46000": case "46002": case "46004": case "46007": case "46008": case "46020":
                return "CM";
            case "46003": case "46005": case "46011":
                return "CT";
            default:
                return null;
        }
    }

    /** The line-1 number, or "" when unknown or not permitted. */
    static String number(Context context) {
        try {
            String number = telephony(context).getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    static String mask(String number) {
        int n = number.length();
        return number.substring(0, Math.min(3, n)) + "****" + number.substring(Math.max(0, n - 4));
    }

    static String code(String appId, String number) {
        String text = appId + "|" + number + "|" + System.currentTimeMillis();
        return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static JSONObject json(String k1, String v1, String k2, String v2) {
        return new JSONObject(Map.of(k1, v1, k2, v2));
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
