package cc.selvozo.linkaccount.request;

import android.content.Context;

import cc.selvozo.linkaccount.util.ApiConstants;

import org.json.JSONObject;

/**
 * Behaviour log built by reportLog (log types 0 to 4 with the channel). shouldRetry is true so
 * that LinkAccount adds network_type. The constructor uses only its context: log type 0 is built
 * while LinkAccount is still being constructed.
 */
public class LogBizReportRequest extends LogReportRequest {

    public LogBizReportRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.BIZ_REPORT.getPath(), appInfoPost);
    }

    @Override
    public boolean shouldRetry() {
        return true;
    }
}
