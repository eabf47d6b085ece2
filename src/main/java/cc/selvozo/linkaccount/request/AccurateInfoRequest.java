/*
 * Asks the server for an accurate id and hands the outcome to an AccurateResultListener as an (id,
 * message) pair. The constructor adds platform, package and device fields to the caller's JSON and
 * sets it as the post body. onResponse reads a "header" JSON string for the code and a "body" JSON
 * string for the id. Every failure path reports an empty id with a message, and each report is
 * skipped while no listener is set.
 */
package cc.selvozo.linkaccount.request;

import android.content.Context;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.callback.AccurateResultListener;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.DeviceInfo;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class AccurateInfoRequest extends Request {
    /**
     * May stay null; every callback checks it, so results arriving before setResultListener is
     * called are dropped silently.
     */
    public AccurateResultListener resultListener;

    public AccurateInfoRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.ACCURATE_INFO.getPath());
        // putOpt writes into the caller's own JSONObject, so the passed object is changed; if a
        // JSONException is thrown midway, setPost is skipped and the request keeps no post body.
        try {
            appInfoPost.putOpt(ApiConstants.ReportField.PLATFORM.getKey(), "1");
            appInfoPost.putOpt(ApiConstants.ReportField.PACKAGE_NAME.getKey(), context.getPackageName());
            appInfoPost.putOpt(ApiConstants.ReportField.SIGN_MD5.getKey(), DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getSignMd5());
            appInfoPost.putOpt(ApiConstants.ReportField.BRAND.getKey(), DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getBrand());
            appInfoPost.putOpt(ApiConstants.ReportField.MODEL.getKey(), DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getModel());
            appInfoPost.putOpt(ApiConstants.ReportField.IMEI.getKey(), DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getImei());
            appInfoPost.putOpt(ApiConstants.ReportField.ANDROID_ID.getKey(), DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getAndroidId());
            setPost(appInfoPost);
        } catch (JSONException e) {
            Logger.logOperatorError(e);
        }
    }

    @Override
    public boolean checkPrerequisites(Context context) {
        // Returns true only when the internet permission is missing, after logging
        // ERROR_CODE_NOT_READY; with the permission present it returns false.
        if (!super.hasInternetPermission(context)) {
            Logger.logErrorCode(RequestPair.ERROR_CODE_NOT_READY, 3, "", null);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldRetry() {
        // No retry for this request, unlike the config requests in this package.
        return false;
    }

    @Override
    public void execute() {

    }

    @Override
    public void onResponse(ApiResponse response, LinkAccount currentInstance) {
        try {
            JSONObject resp = response.getJsonObject();
            // A missing JSON reply still reaches the listener, with an empty id and a fixed
            // no-response message.
            if (resp == null){
                if (null != resultListener){
                    resultListener.accurateId("","服务器未响应");
                }
                return;
            }
            String header = resp.optString("header");
            // The header is itself JSON text; if it is absent, optString gives "" and this
            // constructor throws, which lands in the parse-failure branch below.
            JSONObject json = new JSONObject(header);
            // A header without "code" is treated as 500, so it takes the error branch. Example:
            // header {"code":200} with body {"accurate_id":"a1"} gives accurateId("a1", "").
            int code = json.optInt("code",500);
            if (code == 200){
                String body = resp.optString("body","{}");
                JSONObject bResp = new JSONObject(body);
                String accurateId = bResp.optString("accurate_id","");
                if (null != resultListener){
                    resultListener.accurateId(accurateId,"");
                }
            }else {
                // The server's "msg" is passed on when present, otherwise a fixed message.
                if (null != resultListener){
                    resultListener.accurateId("",json.optString("msg","服务器返回异常"));
                }
            }
        }catch (Exception e){
            if (null != resultListener){
                resultListener.accurateId("","服务器结果解析异常");
            }
        }
    }

    /**
     * Transport errors and non-200 replies give an empty id with the cause as the message.
     */
    @Override
    public void onError(int statusCode, String causeMsg) {
        if (null != resultListener){
            // The message is the status code and cause joined with no separator, e.g. 404 and "Not
            // Found" give "404Not Found".
            resultListener.accurateId("", statusCode + causeMsg);
        }
    }

    @Override
    public boolean needsAuth() {
        return true;
    }

    public void setResultListener(AccurateResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
