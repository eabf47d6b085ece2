/*
 * Prepares a JSONObject for sending: buildPayload first builds a copy with its string values
 * escaped, then adds source=Android to that copy and serializes it, so the caller's object is left
 * unchanged on that path.
 */
package cc.selvozo.linkaccount.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * 构建发送JSON
     */
    public static String buildPayload(JSONObject jsonObject) {
        jsonObject = escapeStringValues(jsonObject);
        return addSourceField(jsonObject);
    }

    /**
     * 添加Source
     */
    public static String addSourceField (JSONObject jsonObject) {
        // A null input still yields a payload holding only the source field.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            jsonObject.put("source", "Android");
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * JSON转义
     */
    public static JSONObject escapeStringValues(JSONObject jsonObject) {
        // Fills a new object instead of editing the input; a null input returns an empty object.
        JSONObject escapedJsonObject = new JSONObject();
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                try {
                    // Only values whose runtime class is exactly String are rewritten, turning
                    // newline, carriage return and double quote into backslash sequences, e.g. a"b
                    // becomes a\"b; numbers, booleans, nested objects and arrays are copied as
                    // they are.
                    if (jsonObject.has(key) && jsonObject.get(key).getClass().equals(String.class)) {
                        String escapedValue = jsonObject.getString(key).replace("\n", "\\n").replace("\r", "\\r").replace("\"", "\\\"");
                        escapedJsonObject.put(key, escapedValue);
                    } else if (jsonObject.has(key)) {
                        escapedJsonObject.put(key, jsonObject.get(key));
                    }

                } catch (JSONException ignored) {
                }
            }
        }
        return escapedJsonObject;
    }
}
