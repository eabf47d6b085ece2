// Stand-in for the mobile carrier's sign-in SDK: its key-value store, e.g. "securityphone", the
// masked number of the last prefetch.
package com.cmic.gen.sdk.e;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class k {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static void a(String key, String value) {
        VALUES.put(key, value);
    }

    public static String b(String key, String def) {
        return VALUES.getOrDefault(key, def);
    }
}
