/*
 * Wraps an operator SDK for three kinds of request, each started with a timeout and finished
 * through an SDK callback. Every callback outcome is rewritten into a small JSON string and passed
 * to OperatorResultHandler.handleResult with operator type 2. The ability type is 0, 1 or 2,
 * depending on which method started the request. A single shared instance is created lazily once a
 * CU api key is stored, and its constructor initialises the SDK with the stored keys before any
 * request can be made.
 */
package cc.selvozo.linkaccount.auth;

import android.content.Context;
import android.text.TextUtils;

import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;

import com.sdk.base.api.CallBack;
import com.sdk.base.module.manager.SDKManager;
import com.sdk.mobile.manager.login.cucc.UiOauthManager;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CuccAuthClient {

    public Context context;
    public boolean logEnabled;
    /**
     * appId and appSecret are filled from LinkAccountPrefs in the constructor; appId is also
     * passed to the handler, which appends it to access tokens as token#appId.
     */
    public String appId;
    public String appSecret;

    /**
     * Returns null and caches nothing while no CU api key is stored, so a later call can still
     * create the instance once the key is saved; after the first success the same instance is
     * returned even if the stored keys change.
     */
    public static CuccAuthClient getInstance(Context context) {
        if (instance == null) {
            // 如果cc app id key为空，则不进行初始化
            String apiKey = LinkAccountPrefs.getInstance(context).getCuApiKey();
            if (TextUtils.isEmpty(apiKey)) {
                return null;
            }
            instance = new CuccAuthClient(context);
        }
        return instance;
    }

    public static CuccAuthClient instance = null;

    public CuccAuthClient(Context context) {
        this.context = context;
        // On a new object appId is still null, so this block always runs and the key, public key
        // and debug flag come from LinkAccountPrefs.
        if (TextUtils.isEmpty(this.appId)) {
            LinkAccountPrefs config = LinkAccountPrefs.getInstance(this.context);
            this.appId = config.getCuApiKey();
            this.appSecret = config.getCuPublicKey();
            this.logEnabled = config.isDebug();
        }

        // The SDK is initialised with the stored key pair each time an instance is built; caching
        // is then turned off and SDK debug logging follows the prefs flag.
        SDKManager.init(context, appId, appSecret);
        SDKManager.setUseCache(false);
        SDKManager.setDebug(logEnabled);
    }


    /**
     * Ability 0: on success the handler reads the optional mobile from resultData and may
     * broadcast it, rather than returning an access token.
     */
    public void preLogin(final TokenResultListener listener, int timeout) {
        UiOauthManager.getInstance(context).login(timeout, new CallBack<String>() {
            @Override
            public void onSuccess(int requestCode, String msg, int status, String response, String seq) {
                // Only requestCode 0 together with status 100 counts as success; for example
                // requestCode 0 with status 101 becomes an error whose resultCode is 101 and whose
                // resultMsg is "101:msg".
                if (requestCode == 0 && status == 100) {
                    OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 0, buildSuccessJson(requestCode, msg, response).toString(), listener);
                } else {
                    OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 0, buildErrorJson(requestCode, msg, status).toString(), listener);
                }
            }

            @Override
            public void onFailed(int requestCode, int errorCode, String msg, String seq) {
                // SDK failures reuse the error format with errorCode in place of status, e.g.
                // requestCode 2 and errorCode 5 give resultCode 2 and resultMsg "5:msg".
                OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 0, buildErrorJson(requestCode, msg, errorCode).toString(), listener);
            }
        });
    }


    /**
     * Same flow as preLogin but tagged ability 1, so on success the handler requires a non-empty
     * accessCode and returns it as the access token.
     */
    public void loginWithAccessCode(String accessCode, final TokenResultListener listener, int timeout) {
        UiOauthManager.getInstance(context).login(timeout, new CallBack<String>() {
            @Override
            public void onSuccess(int requestCode, String msg, int status, String response, String seq) {
                if (requestCode == 0 && status == 100) {
                    OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 1, buildSuccessJson(requestCode, msg, response).toString(), listener);
                } else {
                    OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 1, buildErrorJson(requestCode, msg, status).toString(), listener);
                }
            }

            @Override
            public void onFailed(int requestCode, int errorCode, String msg, String seq) {
                OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 1, buildErrorJson(requestCode, msg, errorCode).toString(), listener);
            }
        });
    }


    /**
     * Uses the OAuth manager instead of the UI login and tags results as ability 2; as with
     * ability 1, an empty accessCode is reported as a failure.
     */
    public void fetchAuthoriseCode(final TokenResultListener listener, int timeout) {
        OauthManager.getInstance(context).getAuthoriseCode(timeout, new CallBack<String>() {
            @Override
            public void onSuccess(int requestCode, String msg, int status, String response, String seq) {
                if (requestCode == 0 && status == 100) {
                    OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 2, buildSuccessJson(requestCode, msg, response).toString(), listener);
                } else {
                    OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 2, buildErrorJson(requestCode, msg, status).toString(), listener);
                }
            }

            @Override
            public void onFailed(int requestCode, int errorCode, String msg, String seq) {
                OperatorResultHandler.handleResult(CuccAuthClient.this.appId, 2, 2, buildErrorJson(requestCode, msg, errorCode).toString(), listener);
            }
        });
    }


    /**
     * Builds the success shape that handler case 2 expects: resultCode "0", operatorType "CU", and
     * resultData holding the data object as a JSON string, which the handler parses a second time.
     */
    private JSONObject buildSuccessJson(int requestCode, String msg, String response) {
        JSONObject successResponse = new JSONObject();
        try {
            successResponse.put("resultCode", "0");
            successResponse.put("resultMsg", msg);
            successResponse.put("operatorType", "CU");
            // If response is not valid JSON, the catch keeps resultCode, resultMsg and
            // operatorType but leaves out resultData; the handler then parses an empty string and
            // reports ERROR_JSON_FORMAT.
            JSONObject responseData = new JSONObject(response);
            JSONObject dataObj = new JSONObject();
            dataObj.put("accessCode", responseData.optString("accessCode"));
            String fakeMobile = responseData.optString("fakeMobile");
            // mobile is added only when fakeMobile is non-empty, so otherwise the handler's
            // optString falls back to an empty string.
            if (!TextUtils.isEmpty(fakeMobile)) {
                dataObj.put("mobile", fakeMobile);
            }
            successResponse.put("resultData", dataObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return successResponse;
    }

    private JSONObject buildErrorJson(int requestCode, String msg, int errorCode) {
        JSONObject errorResponse = new JSONObject();
        try {
            // resultCode is put as an int, and the handler's optString turns it back into text,
            // for example 1 becomes "1". A request code of 0 (success) gives way to the error code.
            errorResponse.put("resultCode", requestCode == 0 ? errorCode : requestCode);
            errorResponse.put("resultMsg", errorCode + ":" + msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorResponse;
    }
}
