/*
 * Posts to the GAL path with platform, app key and SDK version added to the given body, then reads
 * the reply's header and body JSON strings. A header code of 200 copies each body field present
 * into LinkAccountPrefs through its matching setter and then sends local broadcast 40212. Any
 * other code, or any parse error, is only logged under ERROR_UNKNOWN. The request is marked
 * succeeded as soon as a JSON object comes back, before the header is checked.
 */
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
        // LinkAccount.getInstance() without arguments is called below, so the SDK instance must
        // already exist when this is built.
        super(context, ApiConstants.ApiPath.GAL.getPath());
        try {
            // putOpt skips a null value, so a null app key or version leaves that key out instead
            // of failing.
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
        // Returns true, after logging ERROR_CODE_NOT_READY, only when the internet permission is
        // missing.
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
            // A missing or non-object reply returns before setSucceeded, so it does not end the
            // retries.
            if (resp == null) {
                return;
            }
            // A reply ends the retries over a regained cellular network, as in ConfigStatusRequest.
            setSucceeded(true);
            // A missing header gives "", which new JSONObject rejects; the catch then logs
            // ERROR_UNKNOWN after setSucceeded has already run.
            JSONObject json = new JSONObject(resp.optString("header"));
            // An absent code counts as 500, so it is logged, not applied.
            int code = json.optInt("code", 500);
            String msg = json.optString("msg", "");
            if (code == 200) {
                // A body that is missing or not an object throws here, so no prefs change and no
                // broadcast is sent.
                JSONObject body = new JSONObject(resp.optString("body", ""));
                LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
                // has() gates every write: with body {"gal":true,"delay":30} only setGal(true) and
                // setDelay(30) run. optInt and optBoolean coerce, so "delay":"30" still stores 30,
                // while a non-numeric value stores 0.
                if (body.has("gal")) prefs.setGal(body.optBoolean("gal"));
                if (body.has("galInterval")) prefs.setGalInterval(body.optInt("galInterval"));
                if (body.has("galRequestInterval")) prefs.setGalRequestInterval(body.optInt("galRequestInterval"));
                if (body.has("lc")) prefs.setLc(body.optBoolean("lc"));
                if (body.has("lcInterval")) prefs.setLcInterval(body.optInt("lcInterval"));
                if (body.has("keepTracking")) prefs.setKeepTracking(body.optBoolean("keepTracking"));
                if (body.has("minTime")) prefs.setMinTime(body.optInt("minTime"));
                if (body.has("minDistance")) prefs.setMinDistance(body.optInt("minDistance"));
                if (body.has("delay")) prefs.setDelay(body.optInt("delay"));
                if (body.has("period")) prefs.setPeriod(body.optInt("period"));
                if (body.has("duration")) prefs.setDuration(body.optInt("duration"));
                if (body.has("lcFine")) prefs.setLcFine(body.optBoolean("lcFine"));
                if (body.has("lcUp")) prefs.setLcUp(body.optBoolean("lcUp"));
                if (body.has("lcDisabled")) prefs.setLcDisabled(body.optBoolean("lcDisabled"));
                if (body.has("pChklstInterval")) prefs.setPChklstInterval(body.optInt("pChklstInterval"));
                if (body.has("pChklstVersion")) prefs.setPChklstVersion(body.optInt("pChklstVersion"));
                // The only field stored as a raw string.
                if (body.has("pChklstList")) prefs.setPChklstList(body.optString("pChklstList"));
                if (body.has("switchImi")) prefs.setSwitchImi(body.optBoolean("switchImi"));
                if (body.has("switchIms")) prefs.setSwitchIms(body.optBoolean("switchIms"));
                if (body.has("switchMc")) prefs.setSwitchMc(body.optBoolean("switchMc"));
                if (body.has("switchCa")) prefs.setSwitchCa(body.optBoolean("switchCa"));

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

    /**
     * Does nothing, so a transport failure changes no prefs and sends no broadcast.
     */
    @Override
    public void onError(int statusCode, String causeMsg) {

    }

    @Override
    public boolean needsAuth() {
        return true;
    }
}
