/*
 * Carries every argument of one token request, and when a() runs it calls the SDK helper by
 * reflection. On success it either starts the login or mobile-auth flow with an AuthCallback or
 * triggers the prefetch method on auth.c. If the reflective call fails, the listener receives
 * ERROR_METHOD_NOT_FOUND.
 */
package cc.selvozo.linkaccount.auth;

import android.content.Context;
import android.text.TextUtils;

import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.util.Logger;

import com.cmic.gen.sdk.a_2;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.e.n;

public class LoginTask extends n.a {
    public final AuthManager authManager;
    public final a_2 bundle;
    public final String appId;
    public final String appSecret;
    public final String loginMethod;
    public final int loginTypeValue;
    public final int timeout;
    public final GenTokenListener tokenListener;
    public final int authType;
    public final boolean isPreGet;
    public final TokenResultListener listener;

    public LoginTask(AuthManager authManager, Context context, a_2 taskBundle, a_2 bundle, String appId, String appSecret,
                     String loginMethod, int loginTypeValue, int timeout, GenTokenListener tokenListener,
                     int authType, boolean isPreGet, TokenResultListener listener) {
        // taskBundle goes to the superclass n.a. AuthManager passes the same object here as
        // bundle.
        super(context,taskBundle);
        this.authManager = authManager;
        this.bundle = bundle;
        this.appId = appId;
        this.appSecret = appSecret;
        this.loginMethod = loginMethod;
        this.loginTypeValue = loginTypeValue;
        this.timeout = timeout;
        this.tokenListener = tokenListener;
        this.authType = authType;
        this.isPreGet = isPreGet;
        this.listener = listener;
    }

    @Override
    public void a() {
        // timeout arrives in invokeAuthHelper's timeout slot.
        boolean isValid = authManager.invokeAuthHelper(bundle, appId, appSecret, loginMethod, loginTypeValue, timeout, tokenListener);
        if(isValid){
            // Extra keys are added only after the helper call succeeded. The same bundle then goes
            // to the auth call with an AuthCallback that holds this task, which is how results
            // reach authManager.handleResult.
            if(authType == 1 || authType == 0){
                String privacyState = com.cmic.gen.sdk.e.h.a(authManager.context);
                // phonescrip is set only when com.cmic.gen.sdk.e.h.a returns a non-empty value.
                if(!TextUtils.isEmpty(privacyState)){
                    bundle.a("phonescrip",privacyState);
                }
                bundle.a("logintype",loginTypeValue);
                com.cmic.gen.sdk.e.h.a(true, false);
                com.cmic.gen.sdk.auth.a.a(authManager.context).b(bundle, new AuthCallback(this));
            }
            // isPreGet is true only for authType 3, so prefetch skips the AuthCallback branch
            // above.
            if(isPreGet){
                authManager.invokeAuthMethod(com.cmic.gen.sdk.auth.c.getInstance(authManager.context),bundle);
            }
        }else{
            Logger.logDebug("移动SDK方法调用失败");
            // Failure ability code is 1 for loginAuth, 2 for mobileAuth and 0 otherwise, matching
            // AuthManager's mapping.
            int abilityType = 0;
            if (authType == 1) {
                abilityType = 1;
            } else if (authType == 0) {
                abilityType = 2;
            }
            OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_METHOD_NOT_FOUND, abilityType, listener,"");
        }
    }
}
