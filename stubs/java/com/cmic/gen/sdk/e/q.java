// Stand-in for the mobile carrier's sign-in SDK: a new random traceId for each request.
package com.cmic.gen.sdk.e;

import java.util.UUID;

public class q {

    public static String c() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
