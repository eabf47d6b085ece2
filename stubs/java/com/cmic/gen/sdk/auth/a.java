// Stand-in for the mobile carrier's sign-in SDK: the login step (login and mobile auth). It reads
// the SIM, puts its marker as "operatortype" in the bundle and answers the callback once with
// {"resultCode":"103000","token":<access code>}, or a failure code and "desc".
package com.cmic.gen.sdk.auth;

import android.content.Context;

import com.cmic.gen.sdk.a_2;

import org.json.JSONObject;

public class a {

    private static a instance;

    private final Context context;

    private a(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context);
        }
        return instance;
    }

    public void b(a_2 bundle, b callback) {
        String appId = bundle.b("appid");
        String marker = AuthnCore.marker(context);
        String number = AuthnCore.number(context);
        JSONObject json = AuthnCore.refusal(appId, marker, number);
        if (json != null) {
            callback.a(json.optString("resultCode"), json.optString("desc"), bundle, json);
            return;
        }
        bundle.a("operatortype", marker);
        callback.a("103000", "success", bundle, AuthnCore.json("resultCode", "103000", "token", AuthnCore.code(appId, number)));
    }
}
