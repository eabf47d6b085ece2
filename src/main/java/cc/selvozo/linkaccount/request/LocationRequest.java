/*
 * Posts the given body to the LC path unchanged, with no fields added. Any JSON-object reply marks
 * the request succeeded. A header code other than 200, or a missing one read as 500, is logged
 * with the header's msg; nothing else reads the reply.
 */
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
 * Location upload. Unlike the other requests it takes the body before the context. Only a
 * non-200 header code is logged.
 */
public class LocationRequest extends Request {

    public LocationRequest(JSONObject appInfoPost, Context context) {
        super(context, ApiConstants.ApiPath.LC.getPath());
        setPost(appInfoPost);
    }

    @Override
    public boolean checkPrerequisites(Context context) {
        // Returns true, after logging ERROR_CODE_NOT_READY, only when the internet permission is
        // missing.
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

    @Override
    public void onResponse(ApiResponse response, LinkAccount currentInstance) {
        try {
            JSONObject resp = response.getJsonObject();
            // A missing or non-object reply returns before setSucceeded, so it does not end the
            // retries.
            if (resp == null) {
                return;
            }
            // A reply ends the retries over a regained cellular network, as in ConfigStatusRequest.
            setSucceeded(true);
            // A missing header gives "", which JSONObject rejects, so the catch logs ERROR_UNKNOWN
            // with an empty message.
            JSONObject json = new JSONObject(resp.optString("header"));
            if (json.optInt("code", 500) != 200) {
                Logger.logErrorCode(ErrorCodes.ERROR_UNKNOWN, 3, json.optString("msg", ""), null);
            }
        } catch (Exception e) {
            Logger.logErrorCode(ErrorCodes.ERROR_UNKNOWN, 3, "", e);
        }
    }

    /**
     * Empty: a transport failure is not logged here.
     */
    @Override
    public void onError(int statusCode, String causeMsg) {

    }

    @Override
    public boolean needsAuth() {
        return true;
    }
}
