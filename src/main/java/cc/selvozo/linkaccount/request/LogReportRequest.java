package cc.selvozo.linkaccount.request;

import android.content.Context;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONObject;

/**
 * Install log sent on every operator failure (40220): device, SDK and app data with the failure
 * status and details. Sent as given.
 */
public class LogReportRequest extends Request {

    public LogReportRequest(Context context, JSONObject appInfoPost) {
        this(context, ApiConstants.ApiPath.INSTALL_LOG.getPath(), appInfoPost);
    }

    /** For the other log requests, which differ only in their path and send form. */
    protected LogReportRequest(Context context, String path, JSONObject appInfoPost) {
        super(context, path);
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
        return false;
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
            // A reply ends the retries over a regained cellular network, as in ConfigStatusRequest.
            setSucceeded(true);
            Logger.logDebug(getClass().getSimpleName() + " header:" + resp.optString("header"));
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
