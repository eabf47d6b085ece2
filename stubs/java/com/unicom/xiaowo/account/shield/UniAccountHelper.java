// Stand-in for the unicom carrier's "shield" sign-in SDK. It serves unicom SIMs (46001/46006/
// 46009) with a line-1 number and answers once, at once on the caller's thread, with
// {"resultCode":"0","resultMsg":…,"operatorType":"CU","resultData":{"accessCode":…,"mobile":…}}:
// the masked number and an access code Base64url("<clientId>|<number>|<millis>"). Failures carry
// resultCode "1" ("应用无效" while no client id is set).
package com.unicom.xiaowo.account.shield;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class UniAccountHelper {

    private static final UniAccountHelper INSTANCE = new UniAccountHelper();

    private Context context;
    private String clientId = "";
    private boolean logEnabled;

    public static UniAccountHelper getInstance() {
        return INSTANCE;
    }

    /** Sets the client credentials; the stand-in does not check the secret. */
    public void init(Context context, String clientId, String clientSecret) {
        this.context = context.getApplicationContext();
        this.clientId = clientId == null ? "" : clientId;
    }

    public void setLogEnable(boolean enable) {
        logEnabled = enable;
    }

    /** Pre-login and login: the masked number and an access code. */
    public void login(int timeoutMs, ResultListener listener) {
        answer(listener);
    }

    /** Number verification: as login. */
    public void mobileAuth(int timeoutMs, ResultListener listener) {
        answer(listener);
    }

    private void answer(ResultListener listener) {
        String result;
        if (context == null || clientId.isEmpty()) {
            result = "{\"resultCode\":\"1\",\"resultMsg\":\"应用无效\"}";
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String number = "";
            try {
                number = tm.getLine1Number();
            } catch (SecurityException e) {
                // no permission: no number
            }
            String op = tm.getSimOperator();
            if (number == null || number.isEmpty() || !("46001".equals(op) || "46006".equals(op) || "46009".equals(op))) {
                result = "{\"resultCode\":\"1\",\"resultMsg\":\"no number from a unicom SIM\"}";
            } else {
                int n = number.length();
                String mobile = number.substring(0, Math.min(3, n)) + "****" + number.substring(Math.max(0, n - 4));
                String code = Base64.getUrlEncoder().withoutPadding().encodeToString(
                        (clientId + "|" + number + "|" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
                result = "{\"resultCode\":\"0\",\"resultMsg\":\"success\",\"operatorType\":\"CU\",\"resultData\":{\"accessCode\":\""
                        + code + "\",\"mobile\":\"" + mobile + "\"}}";
            }
        }
        if (logEnabled) {
            Log.d("UniAccount", result);
        }
        listener.onResult(result);
    }
}
