/*
 * Checks this app's package and signature against a server-side list and caches the yes/no answer.
 * The constructor adds a type flag, the package name and the signature MD5 to the caller's JSON as
 * the post body. On a 200 reply, onResponse stores the answer in LinkAccountPrefs and sends a
 * local broadcast with code 40219 that carries the answer under "broad_arg1". Non-200 replies and
 * parse errors are only logged and leave the cached value unchanged.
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
import cc.selvozo.linkaccount.util.DeviceInfo;
import cc.selvozo.linkaccount.util.Logger;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 黑白名单
 */

public class ConfigVerifyRequest extends Request {
    public ConfigVerifyRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.CONFIG_VERIFY.getPath());
        try {
            // TYPE is sent where the other requests send PLATFORM, both with the value "1".
            appInfoPost.putOpt(ApiConstants.ReportField.TYPE.getKey(), "1");
            appInfoPost.putOpt(ApiConstants.ReportField.PACKAGE_NAME.getKey(), context.getPackageName());
            appInfoPost.putOpt(ApiConstants.ReportField.SIGN_MD5.getKey(), DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getSignMd5());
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
            if (resp == null) {
                return;
            }
            String header = resp.optString("header");
            JSONObject json = new JSONObject(header);
            // A header without a code is treated as 500 and takes the error branch.
            int code = json.optInt("code", 500);
            String msg = json.optString("msg", "");
            LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
            if (code == 200) {

                // Here "body" is read directly as a boolean, not as nested JSON text; a missing
                // body counts as false and overwrites any earlier cached true.
                boolean isOnList = resp.optBoolean("body", false);
                prefs.setCacheWhite(isOnList);

                Intent bIntent = new Intent();
                bIntent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                bIntent.putExtra("code", 40219);
                // The result travels in the broadcast too, so receivers need not read the prefs.
                bIntent.putExtra("broad_arg1", isOnList);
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
