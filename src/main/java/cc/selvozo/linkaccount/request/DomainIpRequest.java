/*
 * Resolves the service host's IP and an on/off flag, keeps them in appConfig, and announces the
 * result. The constructor seeds a default IP and a working flag before the first successful init,
 * then posts platform and domain. onResponse stores the reply's ip and work values and marks the
 * SDK initialised. onResponse and onError both send the local broadcast with code 40211 and the
 * account host, so listeners hear back on every outcome.
 */
package cc.selvozo.linkaccount.request;

import android.content.Context;
import android.content.Intent;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DomainIpRequest extends Request {
    public DomainIpRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.DOMAIN_IP.getPath());
        try {
            // Only before init: the defaults let the SDK run while the lookup is still pending,
            // and a later constructor call does not overwrite a resolved IP.
            if (!appConfig.isSdkInit()) {
                appConfig.setIp("service.example");
                appConfig.setWork(true);
            }
            appInfoPost.putOpt(ApiConstants.ReportField.PLATFORM.getKey(), "1");
            appInfoPost.putOpt(ApiConstants.ReportField.DOMAIN.getKey(), "service.example");
            setPost(appInfoPost);
        } catch (JSONException e) {
            Logger.logOperatorError(e);
        }
    }

    private void sendResultBroadcast() {
        Intent bIntent = new Intent();
        bIntent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        bIntent.putExtra("code", 40211);
        // The host is read from appConfig when the broadcast is sent, so it reflects whatever
        // onResponse has just stored.
        bIntent.putExtra("broad_object", appConfig.getAccountHost());
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(bIntent);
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
                // A null reply is logged and leaves appConfig unchanged; the finally block still
                // broadcasts.
                Logger.logErrorCode(ErrorCodes.ERROR_UNKNOWN, 3, "", null);
                return;
            }
            // Overwritten even when absent, in which case the IP becomes "".
            String ip = resp.optString("ip", "");
            appConfig.setIp(ip);
            // Only the integer 1 means working; a missing field or any other value gives false.
            boolean isWork = resp.optInt("work", 0) == 1 ? true : false;
            appConfig.setWork(isWork);
            // Init is marked only after a parsed reply, so a failed or errored lookup leaves the
            // constructor's defaults in force for the next request.
            if (!appConfig.isSdkInit()) {
                appConfig.setSdkInit(true);
            }
        } catch (Exception e) {
            Logger.logErrorCode(ErrorCodes.ERROR_UNKNOWN, 3, "", e);
        }finally {
            // Runs after the early return and after exceptions too, so a reply always yields
            // exactly one broadcast.
            sendResultBroadcast();
        }
    }

    @Override
    public void onError(int statusCode, String causeMsg) {
        sendResultBroadcast();
    }

    @Override
    public boolean needsAuth() {
        return true;
    }
}
