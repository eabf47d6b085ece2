package cc.selvozo.linkaccount.auth;

import org.json.JSONObject;

public class JsonSanitizer {

    /**
     * Removes mobile and number in place. A null argument does nothing.
     */
    public static void removeSensitiveFields(JSONObject jsonObject) {
        if (jsonObject != null) {
            jsonObject.remove("mobile");
            jsonObject.remove("number");
        }
    }
}
