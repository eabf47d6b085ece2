package cc.selvozo.linkaccount.request;

import android.content.Context;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONObject;

/**
 * Behaviour log built by reportLog (log types 0 to 4 with the channel). shouldRetry is true so
 * that LinkAccount adds network_type. The constructor uses only its context: log type 0 is built
 * while LinkAccount is still being constructed.
 */
public class LogBizReportRequest extends Request {

    public LogBizReportRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.BIZ_REPORT.getPath());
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
     * Nothing reads the reply; only its header is logged.
     */
    @Override
    public void onResponse(ApiResponse response, LinkAccount currentInstance) {
        JSONObject resp = response.getJsonObject();
        if (resp != null) {
            Logger.logDebug("LogBizReportRequest header:" + resp.optString("header"));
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
