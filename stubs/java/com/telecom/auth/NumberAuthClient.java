// Stand-in for the telecom carrier's sign-in SDK. It serves telecom SIMs (46003/46005/46011) with
// a line-1 number and answers once, at once on the caller's thread, with
// {"result":0,"msg":…,"data":{"accessCode":…,"number":…,"operatorType":"CT"}}: an access code
// Base64url("<appId>|<number>|<millis>") and, for the pre-login, the masked number. Failures:
// result -6 for an app without id or secret, -2 when the SIM gives no telecom number.
package com.telecom.auth;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class NumberAuthClient {

    /** Receives one result as JSON text. */
    public interface Callback {
        void onResult(String result);
    }

    private final Context context;
    private final String appId;
    private final String appSecret;

    public NumberAuthClient(Context context, String appId, String appSecret) {
        this.context = context.getApplicationContext();
        this.appId = appId == null ? "" : appId;
        this.appSecret = appSecret == null ? "" : appSecret;
    }

    /** Pre-login: access code and masked number. */
    public void preLogin(int timeoutMs, Callback callback) {
        answer(true, callback);
    }

    /** Login or number verification: access code. */
    public void requestToken(int timeoutMs, Callback callback) {
        answer(false, callback);
    }

    private void answer(boolean withNumber, Callback callback) {
        if (appId.isEmpty() || appSecret.isEmpty()) {
            callback.onResult("{\"result\":-6,\"msg\":\"invalid app\"}");
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String number = "";
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            // no permission: no number
        }
        String op = tm.getSimOperator();
        if (number == null || number.isEmpty() || !("46003".equals(op) || "46005".equals(op) || "46011".equals(op))) {
            callback.onResult("{\"result\":-2,\"msg\":\"no number from a telecom SIM\"}");
            return;
        }
        int n = number.length();
        String masked = number.substring(0, Math.min(3, n)) + "****" + number.substring(Math.max(0, n - 4));
        String code = Base64.getUrlEncoder().withoutPadding().encodeToString(
                (appId + "|" + number + "|" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        callback.onResult("{\"result\":0,\"msg\":\"success\",\"data\":{\"accessCode\":\"" + code
                + (withNumber ? "\",\"number\":\"" + masked : "") + "\",\"operatorType\":\"CT\"}}");
    }
}
