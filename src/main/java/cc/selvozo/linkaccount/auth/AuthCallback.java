/*
 * Receives the SDK's result for a login or mobile-auth request started by LoginTask, passes
 * "authClickSuccess" or "authClickFailed" to a.a depending on whether resultCode is 103000, then
 * forwards all four arguments unchanged to the owning AuthManager's handleResult.
 */
package cc.selvozo.linkaccount.auth;

import com.cmic.gen.sdk.a_2;
import com.cmic.gen.sdk.auth.b;
import com.cmic.gen.sdk.d.a;

import org.json.JSONObject;

import cc.selvozo.linkaccount.util.Logger;

public class AuthCallback implements b {

    /**
     * Held only to reach loginTask.authManager when the callback fires.
     */
    public final LoginTask loginTask;

    public AuthCallback(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public void a(String resultCode, String message, a_2 bundle, JSONObject responseMessage) {
        Logger.logInner("a: =====" + bundle);
        if ("103000".equals(resultCode)) {
            a.a("authClickSuccess");
        } else {
            a.a("authClickFailed");
        }
        loginTask.authManager.handleResult(resultCode, message, bundle, responseMessage);
    }

}
