// Stand-in for the mobile carrier's sign-in SDK: the listener a request answers through, once, with
// its result JSON ("resultCode" plus the result's fields).
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {

    void onGetTokenComplete(int requestCode, JSONObject json);
}
