/*
 * Builds the token report and handles its reply. The constructor fixes the TOKEN path and uses the
 * given JSON as the post body. checkPrerequisites returns true, after logging the not-ready code,
 * only when the internet permission is missing. onResponse reads the nested "header" object and
 * either broadcasts or logs its message. execute and onError do nothing here.
 */
package cc.selvozo.linkaccount.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONObject;

/**
 * Reports the login token of a successful login or mobile auth. Code 200 broadcasts 40213, which
 * schedules the log type 1 verify report.
 */
public class TokenRequest extends Request {

    public TokenRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.TOKEN.getPath());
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

    @Override
    public void onResponse(ApiResponse response, LinkAccount currentInstance) {
        try {
            JSONObject resp = response.getJsonObject();
            // A reply without a JSON body returns before setSucceeded, so the request is not
            // marked succeeded.
            if (resp == null) {
                return;
            }
            // A reply ends the retries over a regained cellular network, as in ConfigStatusRequest.
            setSucceeded(true);
            // The header arrives as a JSON string inside the body. If it is missing, optString
            // gives "" and new JSONObject("") throws, which the catch below logs as ERROR_UNKNOWN.
            JSONObject json = new JSONObject(resp.optString("header"));
            // A header without a code counts as 500, so it takes the error branch.
            int code = json.optInt("code", 500);
            String msg = json.optString("msg", "");
            if (code == 200) {
                Intent bIntent = new Intent();
                bIntent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                bIntent.putExtra("code", 40213);
                LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(bIntent);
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
