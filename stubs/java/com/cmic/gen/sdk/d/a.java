// Stand-in for the mobile carrier's sign-in SDK: its statistics events, written to the debug log.
package com.cmic.gen.sdk.d;

import android.util.Log;

public class a {

    public static void a(String event) {
        Log.d("GenSdkStats", event);
    }
}
