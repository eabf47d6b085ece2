// Stand-in for the mobile carrier's sign-in SDK: its entry point. The public requests answer once
// through a GenTokenListener, at once on the caller's thread; callBackResult hands a login
// result to the listener registered for the bundle's traceId.
package com.cmic.gen.sdk.auth;

import android.content.Context;

import com.cmic.gen.sdk.a_2;
import com.cmic.gen.sdk.e.e;
import com.cmic.gen.sdk.e.q;

import org.json.JSONObject;

public class GenAuthnHelper extends AuthnCore {

    private static GenAuthnHelper instance;

    private final Context context;

    private GenAuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper(context);
        }
        return instance;
    }

    public static void setDebugMode(boolean on) {
        debug = on;
    }

    /** Prefetch: {"resultCode":"103000","operatorType":…}; the masked number is k.b("securityphone"). */
    public void preGetMobile(String appId, String appKey, int timeoutMs, GenTokenListener listener) {
        c.getInstance(context).a(request(appId, appKey, "preGetMobile", 3, listener));
    }

    /** Login: {"resultCode":"103000","token":…}. The stand-in answers before any timeout. */
    public void loginAuth(String appId, String appKey, int timeoutMs, GenTokenListener listener) {
        a.a(context).b(request(appId, appKey, "loginAuth", 1, listener), this::callBackResult);
    }

    /** Number verification: as loginAuth. */
    public void mobileAuth(String appId, String appKey, int timeoutMs, GenTokenListener listener) {
        a.a(context).b(request(appId, appKey, "mobileAuth", 0, listener), this::callBackResult);
    }

    public void callBackResult(String code, String desc, a_2 bundle, JSONObject json) {
        GenTokenListener listener = e.d(bundle.b("traceId"));
        if (listener != null) {
            listener.onGetTokenComplete(Integer.parseInt(bundle.b("SDKRequestCode", "-1")),
                    json != null ? json : json("resultCode", code, "desc", desc));
        }
    }

    private a_2 request(String appId, String appKey, String method, int authType, GenTokenListener listener) {
        a_2 bundle = new a_2(16);
        bundle.a("traceId", q.c());
        a(bundle, appId, appKey, method, authType, listener);
        return bundle;
    }
}
