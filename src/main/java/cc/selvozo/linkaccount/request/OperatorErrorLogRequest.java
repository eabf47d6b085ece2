package cc.selvozo.linkaccount.request;

import android.content.Context;

import cc.selvozo.linkaccount.util.ApiConstants;

import org.json.JSONObject;

/**
 * Operator error log built by reportBizLog: biz type, log type and each failing carrier's result.
 * shouldRetry is true so that LinkAccount adds network_type before sending.
 */
public class OperatorErrorLogRequest extends LogReportRequest {

    public OperatorErrorLogRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.OPERATOR_ERROR_LOG.getPath(), appInfoPost);
    }

    @Override
    public boolean shouldRetry() {
        return true;
    }
}
