// Stand-in for the mobile carrier's sign-in SDK: the callback of the login step (code, message,
// request bundle, result JSON).
package com.cmic.gen.sdk.auth;

import com.cmic.gen.sdk.a_2;

import org.json.JSONObject;

public interface b {

    void a(String resultCode, String message, a_2 bundle, JSONObject json);
}
