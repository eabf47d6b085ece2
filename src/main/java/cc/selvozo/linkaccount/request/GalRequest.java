package cc.selvozo.linkaccount.request;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the app-list, location and check-list config. On code 200 the fields present are
 * stored in prefs and broadcast 40212 follows.
 */
public class GalRequest extends Request {

    /**
     * The caller passes an empty body, so platform, app key and sdk_version are all added here.
     */
    public GalRequest(Context context, JSONObject appInfoPost) {
        super(context, ApiConstants.ApiPath.GAL.getPath());
        try {
            appInfoPost.putOpt(ApiConstants.ReportField.PLATFORM.getKey(), "1");
            appInfoPost.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), LinkAccount.getInstance().getAppKey());
            appInfoPost.putOpt("sdk_version", LinkAccount.getInstance().getVersion());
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

    /**
     * Each body field is named after its prefs setter; absent fields leave the stored value
     * untouched. Failures send no broadcast.
     */
    @Override
    public void onResponse(ApiResponse response, LinkAccount currentInstance) {
        try {
            JSONObject resp = response.getJsonObject();
            if (resp == null) {
                return;
            }
            // A reply ends the retries over a regained cellular network, as in ConfigStatusRequest.
            setSucceeded(true);
            JSONObject json = new JSONObject(resp.optString("header"));
            int code = json.optInt("code", 500);
            String msg = json.optString("msg", "");
            if (code == 200) {
                JSONObject b = new JSONObject(resp.optString("body", ""));
                LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
                if (b.has("gal")) prefs.setGal(b.optBoolean("gal"));
                if (b.has("galInterval")) prefs.setGalInterval(b.optInt("galInterval"));
                if (b.has("galRequestInterval")) prefs.setGalRequestInterval(b.optInt("galRequestInterval"));
                if (b.has("lc")) prefs.setLc(b.optBoolean("lc"));
                if (b.has("lcInterval")) prefs.setLcInterval(b.optInt("lcInterval"));
                if (b.has("keepTracking")) prefs.setKeepTracking(b.optBoolean("keepTracking"));
                if (b.has("minTime")) prefs.setMinTime(b.optInt("minTime"));
                if (b.has("minDistance")) prefs.setMinDistance(b.optInt("minDistance"));
                if (b.has("delay")) prefs.setDelay(b.optInt("delay"));
                if (b.has("period")) prefs.setPeriod(b.optInt("period"));
                if (b.has("duration")) prefs.setDuration(b.optInt("duration"));
                if (b.has("lcFine")) prefs.setLcFine(b.optBoolean("lcFine"));
                if (b.has("lcUp")) prefs.setLcUp(b.optBoolean("lcUp"));
                if (b.has("lcDisabled")) prefs.setLcDisabled(b.optBoolean("lcDisabled"));
                if (b.has("pChklstInterval")) prefs.setPChklstInterval(b.optInt("pChklstInterval"));
                if (b.has("pChklstVersion")) prefs.setPChklstVersion(b.optInt("pChklstVersion"));
                if (b.has("pChklstList")) prefs.setPChklstList(b.optString("pChklstList"));
                if (b.has("switchImi")) prefs.setSwitchImi(b.optBoolean("switchImi"));
                if (b.has("switchIms")) prefs.setSwitchIms(b.optBoolean("switchIms"));
                if (b.has("switchMc")) prefs.setSwitchMc(b.optBoolean("switchMc"));
                if (b.has("switchCa")) prefs.setSwitchCa(b.optBoolean("switchCa"));

                // Sent after every prefs write, so the receiver sees the new isGal.
                Intent bIntent = new Intent();
                bIntent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                bIntent.putExtra("code", 40212);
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
