package cc.selvozo.linkaccount.auth;

import android.content.Context;
import android.text.TextUtils;

import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.util.Logger;

import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.e.k;

import org.json.JSONException;

/**
 * China Mobile SIMs (operatorType 1) through the mobile SDK's public requests, with the "cmcc"
 * credentials. Every result goes to OperatorResultHandler as case 1.
 */
public class CmccLoginHelper {

    private static CmccLoginHelper instance;

    private final GenAuthnHelper helper;
    private final String appId;
    private final String appKey;
    // The prefetch's timeout, reused by loginAuth and mobileAuth.
    private int timeout;

    private CmccLoginHelper(Context context, String appId, String appKey) {
        this.helper = GenAuthnHelper.getInstance(context);
        this.appId = appId;
        this.appKey = appKey;
    }

    /** Returns null while no cm app id is configured; a later call tries again. */
    public static CmccLoginHelper getInstance(Context context) {
        if (instance == null) {
            LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(context);
            if (TextUtils.isEmpty(prefs.getCmAppId())) {
                return null;
            }
            instance = new CmccLoginHelper(context, prefs.getCmAppId(), prefs.getCmAppKey());
        }
        return instance;
    }

    /** Ability 0. A success gains the masked number as "mobile", as AuthManager adds it. */
    public void preGetMobile(final TokenResultListener listener, int timeoutMs) {
        this.timeout = timeoutMs;
        helper.preGetMobile(appId, appKey, timeoutMs, (ret, json) -> {
            try {
                if ("103000".equals(json.optString("resultCode"))) {
                    json.put("mobile", k.b("securityphone", ""));
                }
            } catch (JSONException e) {
                Logger.logOperatorError(e);
                OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_JSON_FORMAT, 0, listener, "");
                return;
            }
            OperatorResultHandler.handleResult(appId, 1, 0, json.toString(), listener);
        });
    }

    /** Ability 1. */
    public void loginAuth(TokenResultListener listener) {
        helper.loginAuth(appId, appKey, timeout, forward(1, listener));
    }

    /** Ability 2. */
    public void mobileAuth(TokenResultListener listener) {
        helper.mobileAuth(appId, appKey, timeout, forward(2, listener));
    }

    private GenTokenListener forward(final int ability, final TokenResultListener listener) {
        return (ret, json) -> OperatorResultHandler.handleResult(appId, 1, ability, json.toString(), listener);
    }
}
