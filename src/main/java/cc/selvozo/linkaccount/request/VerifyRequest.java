package cc.selvozo.linkaccount.request;

import android.content.Context;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONObject;

/**
 * Verify report of log type 0 (app list), 1 (after login) or 2 (after GAL). MessageHandler
 * replaces the body with its encrypted form before sending.
 */
public class VerifyRequest extends Request {
    /** Kept apart because the post is replaced before sending; -1 when the body has none. */
    public final int logType;

    public VerifyRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.VERIFY.getPath());
        logType = appInfoPost.optInt(ApiConstants.ReportField.LOG_TYPE.getKey(), -1);
        setPost(appInfoPost);
    }

    @Override
    public boolean checkPrerequisites(Context context) {
        if (!super.hasInternetPermission(context)) {
            Logger.logErrorCode(RequestPair.ERROR_CODE_NOT_READY, 3, "", null);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldRetry() {
        return true;
    }

    @Override
    public void execute() {

    }

    /**
     * A 200 for log type 0 stamps the app-list update date, so the list is next due a full
     * interval later.
     */
    @Override
    public void onResponse(ApiResponse response, LinkAccount currentInstance) {
        try {
            JSONObject resp = response.getJsonObject();
            if (resp == null) {
                return;
            }
            // A reply ends the retries over a regained cellular network, as in ConfigStatusRequest.
            setSucceeded(true);
            JSONObject json = new JSONObject(resp.optString("header"));
            int code = json.optInt("code", 500);
            String msg = json.optString("msg", "");
            if (code == 200) {
                if (logType == 0) {
                    appConfig.saveAppListUpdateDate();
                }
            } else {
                Logger.logErrorCode(ErrorCodes.ERROR_UNKNOWN, 3, msg, null);
            }
        } catch (Exception e) {
            Logger.logErrorCode(ErrorCodes.ERROR_UNKNOWN, 3, "", e);
        }
    }

    @Override
    public void onError(int statusCode, String causeMsg) {

    }

    @Override
    public boolean needsAuth() {
        return true;
    }
}
