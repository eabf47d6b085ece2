// Stand-in for China Unicom's online sign-in SDK: the authorise code (access code) for the SIM's
// number, computed from the device's TelephonyManager state (SIM operator and line-1 number).
// Access code = URL-safe Base64 without padding of UTF-8 "<appId>|<line-1 number>|<epoch ms>",
// appId being the API key given to SDKManager.init. The answer comes synchronously, once.
package com.sdk.mobile.manager.oauth.cucc;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OauthManager {
    private final Context context;

    private OauthManager(Context context) {
        this.context = context;
    }

    public static OauthManager getInstance(Context ctx) {
        return new OauthManager(ctx);
    }

    /**
     * On a Unicom SIM (46001/46006/46009) with a line-1 number: onSuccess(0, "success", 100,
     * {"accessCode":…,"fakeMobile":"138****5678"}, seq); otherwise onFailed(1, code, reason, seq).
     * There is no network step, so timeoutMs is not needed.
     */
    public void getAuthoriseCode(int timeoutMs, CallBack<String> cb) {
        String seq = Long.toString(System.nanoTime());
        if (TextUtils.isEmpty(SDKManager.apiKey)) {
            cb.onFailed(1, 1, "SDK not initialised", seq);
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (!Arrays.asList("46001", "46006", "46009").contains(operator)) {
            cb.onFailed(1, 2, "not a China Unicom SIM", seq);
            return;
        }
        String number = null;
        try {
            number = tm.getLine1Number();
        } catch (SecurityException e) {
            // no permission to read the number
        }
        if (number == null || number.length() < 7) {
            cb.onFailed(1, 3, "phone number unavailable", seq);
            return;
        }
        String text = SDKManager.apiKey + "|" + number + "|" + System.currentTimeMillis();
        Map<String, String> response = new HashMap<>();
        response.put("accessCode", Base64.getUrlEncoder().withoutPadding()
                .encodeToString(text.getBytes(StandardCharsets.UTF_8)));
        response.put("fakeMobile", number.substring(0, 3) + "****" + number.substring(number.length() - 4));
        cb.onSuccess(0, "success", 100, new JSONObject(response).toString(), seq);
    }
}
