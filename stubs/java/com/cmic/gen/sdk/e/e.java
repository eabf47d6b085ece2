// Stand-in for the mobile carrier's sign-in SDK: the registry of token listeners by traceId, so a
// result finds the listener of its request.
package com.cmic.gen.sdk.e;

import com.cmic.gen.sdk.auth.GenTokenListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class e {

    private static final Map<String, GenTokenListener> LISTENERS = new ConcurrentHashMap<>();

    public static void a(String traceId, GenTokenListener listener) {
        LISTENERS.put(traceId, listener);
    }

    /** The listener of a pending request, or null. */
    public static GenTokenListener c(String traceId) {
        return LISTENERS.get(traceId);
    }

    /** Removes and returns the listener once the request answers, or null. */
    public static GenTokenListener d(String traceId) {
        return LISTENERS.remove(traceId);
    }
}
