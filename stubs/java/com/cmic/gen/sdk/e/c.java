// Stand-in for the mobile carrier's sign-in SDK: its trace context (e.g. the current traceId),
// written to the debug log.
package com.cmic.gen.sdk.e;

import android.util.Log;

public class c {

    public static void a(String key, String value) {
        Log.d("GenSdkTrace", key + "=" + value);
    }
}
