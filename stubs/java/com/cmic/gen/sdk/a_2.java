// Stand-in for the mobile carrier's sign-in SDK: its request bundle, the named values one request
// carries through the SDK's steps (trace id, app id, operator marker, ...).
package com.cmic.gen.sdk;

import java.util.HashMap;
import java.util.Map;

public class a_2 {

    private final Map<String, Object> values;

    public a_2(int capacity) {
        values = new HashMap<>(capacity);
    }

    /** Attaches the request's statistics record. */
    public void a(com.cmic.gen.sdk.d.b stats) {
        values.put("stats", stats);
    }

    public void a(String key, String value) {
        values.put(key, value);
    }

    public void a(String key, int value) {
        values.put(key, value);
    }

    public String b(String key) {
        return b(key, "");
    }

    /** The value as text, or def when absent. */
    public String b(String key, String def) {
        Object value = values.get(key);
        return value == null ? def : String.valueOf(value);
    }

    @Override
    public String toString() {
        return "a_2" + values;
    }
}
