/*
 * Fetches the app's remote configuration and stores carrier credentials and switches in
 * LinkAccountPrefs. The constructor adds platform, signature MD5 and SDK version to the caller's
 * JSON as the post body. On a 200 reply, onResponse parses the body, writes each carrier section
 * into both a ConfigData object and the prefs, then sends a local broadcast with code 40210 so
 * listeners know the stored config changed. Non-200 replies and parse failures are only logged,
 * and no broadcast is sent for them.
 */
package cc.selvozo.linkaccount.request;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.config.ConfigData;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.DeviceInfo;
import cc.selvozo.linkaccount.util.Logger;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 覆盖敏感项原配置
 */

public class ConfigInfoRequest extends Request {

    public ConfigInfoRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.CONFIG_INFO.getPath());
        // putOpt changes the caller's JSONObject in place; a JSONException skips setPost.
        try {
            appInfoPost.putOpt(ApiConstants.ReportField.PLATFORM.getKey(), "1");
            appInfoPost.putOpt(ApiConstants.ReportField.SIGN_MD5.getKey(), DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getSignMd5());
            appInfoPost.putOpt("sdk_version", LinkAccount.getInstance().getVersion());
            setPost(appInfoPost);
        } catch (JSONException e) {
            Logger.logOperatorError(e);
        }
    }

    @Override
    public boolean checkPrerequisites(Context context) {
        // True means the request cannot run because the internet permission is missing; the error
        // is logged first.
        if (!super.hasInternetPermission(context)) {
            Logger.logErrorCode(RequestPair.ERROR_CODE_NOT_READY, 3, "", null);
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldRetry() {
        // Marked for retry, unlike AccurateInfoRequest.
        return true;
    }

    @Override
    public void execute() {

    }

    @Override
    public void onResponse(ApiResponse response, LinkAccount currentInstance) {
        try {
            JSONObject resp = response.getJsonObject();
            // Logged before the null check, so a missing reply is logged as "appInfo:null" and
            // then ignored.
            Logger.logInner("appInfo:" + resp);
            if (resp == null) {
                return;
            }
            String header = resp.optString("header");
            JSONObject json = new JSONObject(header);
            // A missing code counts as 500, so the reply is treated as a failure and only "msg" is
            // logged.
            int code = json.optInt("code", 500);
            String msg = json.optString("msg", "");
            LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
            if (code == 200) {
                ConfigData configData = new ConfigData();
                // A missing body gives "", which makes the JSONObject constructor throw; nothing
                // is stored and the exception is logged.
                String body = resp.optString("body", "");
                JSONObject bResp = new JSONObject(body);
                // Stored first, with 20 when the field is absent; since writes happen one by one,
                // an exception later in this block leaves this and any earlier values already
                // saved.
                prefs.setConfigVersion(bResp.optInt("configVersion", 20));
                //移动
                String cmcc = bResp.optString("cmcc", "{}");
                // Each carrier section is a nested JSON string. A missing section becomes "{}", so
                // its ids are stored as "" and the later sections are still read.
                JSONObject cmccJson = new JSONObject(cmcc);
                String cmappId = cmccJson.optString("appId", "");
                String cmappKey = cmccJson.optString("appKey", "");
                configData.setCmAppId(cmappId);
                configData.setCmAppKey(cmappKey);
                prefs.setCmAppId(cmappId);
                prefs.setCmAppKey(cmappKey);
                // Same pattern as the cmcc section, for a second China Mobile credential pair kept
                // under separate prefs keys.
                String cmth = bResp.optString("cmth", "{}");
                JSONObject cmthJson = new JSONObject(cmth);
                String cmthappId = cmthJson.optString("appId", "");
                String cmthappKey = cmthJson.optString("appKey", "");
                configData.setCmthAppId(cmthappId);
                configData.setCmthAppKey(cmthappKey);
                prefs.setCmthAppId(cmthappId);
                prefs.setCmthAppKey(cmthappKey);

                //电信
                String ctcc = bResp.optString("ctcc", "{}");
                JSONObject ctccJson = new JSONObject(ctcc);
                String ctappId = ctccJson.optString("appId", "");
                String ctappSecret = ctccJson.optString("appSecret", "");
                configData.setCtAppId(ctappId);
                configData.setCtAppSecret(ctappSecret);
                prefs.setCtAppId(ctappId);
                prefs.setCtAppSecret(ctappSecret);

                //联通
                String cucc = bResp.optString("cucc", "{}");
                JSONObject cuccJson = new JSONObject(cucc);
                String clientId = cuccJson.optString("clientId", "");
                String clientSecret = cuccJson.optString("clientSecret", "");
                configData.setCuClientId(clientId);
                configData.setCuClientSecret(clientSecret);
                prefs.setCuClientId(clientId);
                prefs.setCuClientSecret(clientSecret);
                // These two keys come from the same cucc section as the client id and secret.
                String onlineApiKey = cuccJson.optString("onlineApiKey", "");
                String onlinePublicKey = cuccJson.optString("onlinePublicKey", "");
                configData.setCuApiKey(onlineApiKey);
                configData.setCuPublicKey(onlinePublicKey);
                prefs.setCuApiKey(onlineApiKey);
                prefs.setCuPublicKey(onlinePublicKey);

                //dal 各运营商开关
                JSONObject dal = bResp.optJSONObject("dal");
                if (null != dal) {
                    //移动
                    boolean dalCm = dal.optBoolean("cm", false);
                    prefs.setDalCm(dalCm);
                    //电信
                    boolean dalCt = dal.optBoolean("ct", false);
                    prefs.setDalCt(dalCt);
                    //联通
                    boolean dalCu = dal.optBoolean("cu", false);
                    prefs.setDalCu(dalCu);
                }

                // Always written, so an absent appKey clears the stored one to "".
                String appKey = bResp.optString("appKey", "");
                configData.setAppKey(appKey);
                prefs.setAppKey(appKey);

                String ctChannel = bResp.optString("ctChannel", "");
                // Only a non-empty channel overwrites the stored one; an absent value keeps the
                // old channel.
                if (!TextUtils.isEmpty(ctChannel)) {
                    configData.setCtChannel(ctChannel);
                    prefs.setCtChannel(ctChannel);
                }

                // Sent after every prefs write above, so receivers that read the prefs see the new
                // values.
                Intent bIntent = new Intent();
                bIntent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                bIntent.putExtra("code", 40210);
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
