package cc.selvozo.linkaccount.request;

import android.content.Context;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONObject;

/**
 * Operator error log built by reportBizLog: biz type, log type and each failing carrier's result.
 * shouldRetry is true so that LinkAccount adds network_type before sending.
 */
public class OperatorErrorLogRequest extends Request {

    public OperatorErrorLogRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.OPERATOR_ERROR_LOG.getPath());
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
            Logger.logDebug("OperatorErrorLogRequest header:" + resp.optString("header"));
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
