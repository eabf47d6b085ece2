package cc.selvozo.linkaccount.auth;

import android.content.Context;
import android.text.TextUtils;

import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;

import com.telecom.auth.NumberAuthClient;

/**
 * China Telecom SIMs (operatorType 3, ctChannel not "CM") through the telecom SDK, with the
 * "ctcc" credentials. Every result goes to OperatorResultHandler as case 3.
 */
public class CtLoginHelper {

    private static CtLoginHelper instance;

    private final String appId;
    private final NumberAuthClient client;

    private CtLoginHelper(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.client = new NumberAuthClient(context, appId, appSecret);
    }

    /** Returns null while no ct app id is configured; a later call tries again. */
    public static CtLoginHelper getInstance(Context context) {
        if (instance == null) {
            LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(context);
            if (TextUtils.isEmpty(prefs.getCtAppId())) {
                return null;
            }
            instance = new CtLoginHelper(context, prefs.getCtAppId(), prefs.getCtAppSecret());
        }
        return instance;
    }

    /** Ability 0: masked number and access code. */
    public void requestAccessCode(final TokenResultListener listener, int timeoutMs) {
        client.preLogin(timeoutMs, result -> OperatorResultHandler.handleResult(appId, 3, 0, result, listener));
    }

    /** Ability 1. */
    public void requestToken(final TokenResultListener listener, int timeoutMs) {
        client.requestToken(timeoutMs, result -> OperatorResultHandler.handleResult(appId, 3, 1, result, listener));
    }

    /** Ability 2. */
    public void requestMobileToken(final TokenResultListener listener, int timeoutMs) {
        client.requestToken(timeoutMs, result -> OperatorResultHandler.handleResult(appId, 3, 2, result, listener));
    }
}
