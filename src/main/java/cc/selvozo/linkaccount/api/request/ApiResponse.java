package cc.selvozo.linkaccount.api.request;

import org.json.JSONObject;

/**
 * Result of one HTTP call: the status (or a negative/SDK code for a transport failure), a message
 * that is never null, and the reply parsed as a JSON object (null when empty or not an object).
 */
public class ApiResponse {
    private final int statusCode;
    private final String errorMessage;
    private final JSONObject jsonObject;

    public ApiResponse(int statusCode, String errorMessage, String body) {
        this.statusCode = statusCode;
        this.errorMessage = errorMessage == null ? "" : errorMessage;
        JSONObject json = null;
        try {
            if (body != null && body.length() > 0) {
                json = new JSONObject(body);
            }
        } catch (Exception ignored) {
        }
        this.jsonObject = json;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
