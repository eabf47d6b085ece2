// Stand-in for the mobile carrier's sign-in SDK: the prefetch step. It reads the SIM, keeps the
// masked line-1 number as "securityphone" and answers the request's listener once with
// {"resultCode":"103000","operatorType":"CM"|"CT"}, or a failure code and "desc".
package com.cmic.gen.sdk.auth;

import android.content.Context;

import com.cmic.gen.sdk.a_2;
import com.cmic.gen.sdk.e.e;
import com.cmic.gen.sdk.e.k;

import org.json.JSONObject;

public class c {

    private static c instance;

    private final Context context;

    private c(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized c getInstance(Context context) {
        if (instance == null) {
            instance = new c(context);
        }
        return instance;
    }

    /** Runs the prefetch of the bundle's request (also reached by reflection). */
    void a(a_2 bundle) {
        GenTokenListener listener = e.d(bundle.b("traceId"));
        String marker = AuthnCore.marker(context);
        String number = AuthnCore.number(context);
        JSONObject json = AuthnCore.refusal(bundle.b("appid"), marker, number);
        if (json == null) {
            k.a("securityphone", AuthnCore.mask(number));
            json = AuthnCore.json("resultCode", "103000", "operatorType", marker);
        }
        if (listener != null) {
            listener.onGetTokenComplete(Integer.parseInt(bundle.b("SDKRequestCode", "-1")), json);
        }
    }
}
