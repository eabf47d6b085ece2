/*
 * Asks the server whether the app's stored configuration is stale. The constructor posts platform,
 * SDK version and the current config version from appConfig. When a 200 reply reports status 1,
 * onResponse sets the force-update flag in LinkAccountPrefs and sends a local broadcast with code
 * 40221. This class only ever sets that flag to true; nothing here resets it.
 */
package cc.selvozo.linkaccount.request;

import android.content.Context;
import android.content.Intent;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigStatusRequest extends Request {
    public ConfigStatusRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.CONFIG_STATUS.getPath());
        try {
            appInfoPost.putOpt(ApiConstants.ReportField.PLATFORM.getKey(), "1");
            appInfoPost.putOpt("sdk_version", LinkAccount.getInstance().getVersion());
            // The local config version goes in the request so the server can compare it with its
            // own.
            appInfoPost.putOpt("config_version", appConfig.getConfigVersion());
            setPost(appInfoPost);
        } catch (JSONException e) {
            Logger.logOperatorError(e);
        }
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
    public void onResponse(ApiResponse response, LinkAccount currentInstance) {
        try {
            JSONObject resp = response.getJsonObject();
            if (resp == null) {
                return;
            }
            // Set before the header is parsed, so any non-null reply, including a non-200 or
            // malformed one, counts as succeeded; only a null reply leaves it unset.
            setSucceeded(true);
            String header = resp.optString("header");
            JSONObject json = new JSONObject(header);
            int code = json.optInt("code", 500);
            String msg = json.optString("msg", "");
            if (code == 200) {
                String body = resp.optString("body", "");
                JSONObject bResp = new JSONObject(body);
                // A missing status defaults to 1, so a 200 reply without a status still triggers
                // the forced update and broadcast.
                int status = bResp.optInt("status", 1);
                if (status == 1) {
                    LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
                    prefs.setForceUpdateAppInfo(true);
                    Intent bIntent = new Intent();
                    bIntent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                    bIntent.putExtra("code", 40221);
                    LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(bIntent);
                }
            } else {
                // Non-200 replies log the server's message and change no prefs.
                Logger.logErrorCode(ErrorCodes.ERROR_UNKNOWN, 3, msg, null);
            }
        } catch (Exception e) {
            Logger.logErrorCode(ErrorCodes.ERROR_UNKNOWN, 3, "", e);
        }
    }

    @Override
    public boolean shouldRetry() {
        return true;
    }

    @Override
    public void execute() {

    }

    @Override
    public void onError(int statusCode, String causeMsg) {

    }

    @Override
    public boolean needsAuth() {
        return true;
    }
}
