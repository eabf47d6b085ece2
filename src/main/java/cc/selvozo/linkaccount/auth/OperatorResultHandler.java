/*
 * Turns raw operator results into calls on a TokenResultListener and into local broadcasts with
 * the MAIN_ACTION action. handleResult masks phone fields for logging, then picks a JSON layout by
 * operator type 1, 2 or 3. It decides success or failure and hands off to notifySuccess or
 * notifyFailure; listeners receive the masked text, not the raw JSON. Both paths also send local
 * broadcasts tagged with numeric codes, and some failures set a force-update flag in
 * LinkAccountPrefs. Parse errors and other exceptions become failures reported with operator type
 * 0.
 */
package cc.selvozo.linkaccount.auth;

import android.content.Intent;
import android.text.TextUtils;

import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.config.LinkConstants;
import cc.selvozo.linkaccount.util.Logger;
import android.support.v4.content.LocalBroadcastManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OperatorResultHandler {
    // strips the phone number from a result before it is logged
    public static final String MOBILE_PATTERN = ",\"(mobile|number)\":\".*?\"";

    /**
     * operatorType selects how json is read; abilityType 0, 1 or 2 matches preLogin,
     * loginWithAccessCode and the authorise-code or mobile-auth requests of the clients shown. Any
     * other operatorType matches no case, so no callback or broadcast is produced.
     */
    public static void handleResult(String appId, int operatorType, int abilityType, String json, TokenResultListener listener) {
        try {
            Logger.logInner("运营商原始结果数据：operatorType=" + operatorType + ", abilityType=" + abilityType + "，result=" + json);
            // result is the masked copy, which is logged at debug level and passed on to
            // listeners; the raw json goes only to the inner log and to parsing. A null json
            // throws here and ends in the generic Exception branch with ERROR_UNKNOWN.
            String result = json.replaceAll(MOBILE_PATTERN, "");
            Logger.logDebug("原始结果数据：operatorType=" + operatorType + ", abilityType=" + abilityType + "，result=" + result);
            // Failures found in the payload are all reported with this per-ability code, not the
            // operator's own code, which stays inside result.
            int code = ErrorCodes.getErrorCodeForAbility(abilityType);
            JSONObject jsonObject = new JSONObject(json);

            switch (operatorType) {
                case 1: {
                    // A missing resultCode defaults to "1", which fails the "103000" check.
                    String resultCode = jsonObject.optString("resultCode", "1");
                    if ("103000".equals(resultCode)) {
                        String accessCode = jsonObject.optString("token", "");
                        String operatorTypeStr = jsonObject.optString("operatorType", "");
                        String mobile = "";
                        String gwAuth = "";
                        // An operatorType of "3" in the payload reassigns the local operatorType
                        // to 3 and sets a fixed gwAuth, so the broadcast and the success callback
                        // carry 3 instead of 1.
                        if (operatorTypeStr.equals("3")) {
                            operatorType = 3;
                            gwAuth = "1111";
                        }
                        // Only ability 0 reads the mobile and broadcasts it, with an empty auth
                        // code.
                        if (abilityType == 0) {
                            mobile = jsonObject.optString("mobile", "");
                            broadcastAuthInfo(operatorType, "", mobile);
                        }
                        notifySuccess(appId, operatorType, abilityType, listener, accessCode, gwAuth, mobile, result);
                    } else {
                        // On ability 0 this code marks app info for a forced update and broadcasts
                        // code 40211 with the account host; the failure is still reported
                        // afterwards.
                        if ("103119".equals(resultCode) && abilityType == 0) {
                            LinkAccountPrefs config = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
                            config.setForceUpdateAppInfo(true);
                            Intent intent = new Intent();
                            intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                            intent.putExtra("code", 40211);
                            intent.putExtra("broad_object", config.getAccountHost());
                            LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
                        }
                        notifyFailure(code, abilityType, listener, result, operatorType);
                    }
                }
                break;
                case 2: {
                    // This layout is the one CuccAuthClient builds and XiaowoAuthClient passes
                    // through: resultCode "0" means success, and resultData is itself a JSON
                    // string.
                    String resultCode = jsonObject.optString("resultCode", "1");
                    String resultMsg = jsonObject.optString("resultMsg", "");
                    String resultData = jsonObject.optString("resultData", "");
                    String accessCode = "";
                    if ("0".equals(resultCode)) {
                        // Empty or invalid resultData throws JSONException here and becomes
                        // ERROR_JSON_FORMAT.
                        JSONObject dataJson = new JSONObject(resultData);
                        // Abilities 1 and 2 require a non-empty accessCode, and without one the
                        // success is reported as a failure; ability 0 keeps accessCode empty.
                        if (abilityType != 0) {
                            if (abilityType == 1) {
                                accessCode = dataJson.optString("accessCode", "");
                                if (accessCode.equals("")) {
                                    notifyFailure(code, abilityType, listener, result, operatorType);
                                    return;
                                }
                            } else if (abilityType == 2) {
                                accessCode = dataJson.optString("accessCode", "");
                                if (accessCode.equals("")) {
                                    notifyFailure(code, abilityType, listener, result, operatorType);
                                    return;
                                }
                            }
                        }
                        String operatorTypeStr = jsonObject.optString("operatorType", "");
                        String mobile = "";
                        if (abilityType == 0) {
                            mobile = dataJson.optString("mobile", "");
                            // The mobile is broadcast only when the payload's operatorType is
                            // "CU", but it is handed to notifySuccess either way.
                            if (operatorTypeStr.equals("CU")) {
                                broadcastAuthInfo(operatorType, accessCode, mobile);
                            }
                        }
                        notifySuccess(appId, operatorType, abilityType, listener, accessCode, "", mobile, result);
                    } else {
                        // Triggers the same forced-update broadcast as case 1, here on resultCode
                        // "1" with exactly this message on ability 0.
                        if ("1".equals(resultCode) && "应用无效".equals(resultMsg) && abilityType == 0) {
                            LinkAccountPrefs config = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
                            config.setForceUpdateAppInfo(true);
                            Intent intent = new Intent();
                            intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                            intent.putExtra("code", 40211);
                            intent.putExtra("broad_object", config.getAccountHost());
                            LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
                        }
                        notifyFailure(code, abilityType, listener, result, operatorType);
                    }
                }
                break;
                case 3: {
                    // This layout uses "result" and "data", and a missing result defaults to
                    // "-10001", which fails. Unlike case 2, gwAuth comes from the data, and
                    // ability 0 reads the phone from "number".
                    String resultCode = jsonObject.optString("result", "-10001");
                    String data = jsonObject.optString("data", "");
                    if ("0".equals(resultCode)) {
                        JSONObject dataJson = new JSONObject(data);
                        String accessCode = dataJson.optString("accessCode", "");
                        String gwAuth = dataJson.optString("gwAuth", "");
                        String mobile = "";
                        if (abilityType == 0) {
                            mobile = dataJson.optString("number", "");
                            String operatorTypeStr = dataJson.optString("operatorType", "");
                            // The auth info is broadcast only when the nested operatorType is
                            // "CT".
                            if (operatorTypeStr.equals("CT")) {
                                broadcastAuthInfo(operatorType, accessCode, mobile);
                            }
                        }
                        notifySuccess(appId, operatorType, abilityType, listener, accessCode, gwAuth, mobile, result);
                    } else {
                        // resultCode "-6" on ability 0 triggers the same forced-update broadcast.
                        if ("-6".equals(resultCode) && abilityType == 0) {
                            LinkAccountPrefs config = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
                            config.setForceUpdateAppInfo(true);
                            Intent intent = new Intent();
                            intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                            intent.putExtra("code", 40211);
                            intent.putExtra("broad_object", config.getAccountHost());
                            LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
                        }
                        notifyFailure(code, abilityType, listener, result, operatorType);
                    }
                }
                break;
            }
        } catch (JSONException e) {
            // JSONException is caught before the general Exception because it is a subclass; both
            // branches report with operator type 0, and JSON errors pass an empty result.
            Logger.logOperatorError(e);
            notifyFailureDefault(ErrorCodes.ERROR_JSON_FORMAT, abilityType, listener, "");
        } catch (Exception e) {
            Logger.logOperatorError(e);
            notifyFailureDefault(ErrorCodes.ERROR_UNKNOWN, abilityType, listener, e.getMessage());
        }
    }


    /**
     * Sends code 40201 with an AccessCodeEntry holding the code, mobile and operator type as the
     * broadcast object.
     */
    public static void broadcastAuthInfo(int operatorType, String authCode, String mobile) {
        AccessCodeEntry accessCodeEntry = new AccessCodeEntry();
        accessCodeEntry.setAccessCode(authCode);
        accessCodeEntry.setMobile(mobile);
        accessCodeEntry.setOperatorType(operatorType);
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        intent.putExtra("code", 40201);
        intent.putExtra("broad_object", accessCodeEntry);
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * The listener null check comes first, so with no listener neither the callback nor any
     * success broadcast happens; only ERROR_LISTENER_NOT_INITIALIZED is reported through Logger.
     */
    public static void notifySuccess(String appId, int operatorType, int abilityType, TokenResultListener listener, String token, String gwAuth, String mobile, String originResult) {
        Logger.logDebug("请求运营商成功，" + operatorType + "," + abilityType + "," + originResult);
        if (listener != null) {
            TokenResult tokenResult = new TokenResult();
            // 6666 is the fixed success code, and the operator is reported through
            // LinkConstants.operatorCodeOf rather than as the number.
            tokenResult.setResultCode(6666);
            String operatorMark = LinkConstants.operatorCodeOf(operatorType);

            tokenResult.setOperatorType(operatorMark);
            tokenResult.setPlatform("1");
            LinkAccountPrefs config = LinkAccountPrefs.getInstance(LinkAccount.getInstance().getApplicationContext());
            // The phone number reaches the caller only when the cacheWhite setting is on and a
            // non-empty mobile was found.
            if (config.isCacheWhite() && !TextUtils.isEmpty(mobile)) {
                tokenResult.setMobile(mobile);
            }
            // Abilities 1 and 2 return token#appId, e.g. token "abc" with appId "k1" gives
            // "abc#k1". The same string is broadcast under code 40214, with broad_arg1 "1" for
            // ability 1 and "0" for ability 2.
            if (abilityType == 2 || abilityType == 1) {
                tokenResult.setAccessToken(token + "#" + appId);
                if (gwAuth == null) {
                    gwAuth = "";
                }
                tokenResult.setGwAuth(gwAuth);
                Intent i = new Intent();
                i.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                i.putExtra("code", 40214);
                i.putExtra("broad_arg1", abilityType == 1 ? "1" : "0");
                i.putExtra("broad_object", token + "#" + appId);
                LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(i);
            } else if (abilityType == 0) {
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                intent.putExtra("code", 40215);
                intent.putExtra("broad_arg1", true);
                LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
            }
            Logger.logDebug("请求运营商成功回调，" + operatorType + "," + abilityType + "," + originResult);
            // An exception from the listener is logged here, so handleResult does not report it
            // as a failure on top of this success.
            try {
                listener.onSuccess(abilityType, tokenResult, originResult);
            } catch (RuntimeException e) {
                Logger.logThrowable(e);
            }
        } else {
            Logger.broadcastError(ErrorCodes.ERROR_LISTENER_NOT_INITIALIZED, abilityType, "", null);
        }
    }

    /**
     * Unlike notifySuccess, this calls the listener before the broadcasts, and it logs the
     * listener's exceptions so the broadcasts still go out.
     */
    public static void notifyFailure(int errorCode, int abilityType, TokenResultListener listener, String result, int operatorType) {
        Logger.logDebug("请求运营商失败，" + errorCode + "," + operatorType + "," + abilityType);
        if (listener != null) {
            // errorResult wraps errorCode and the masked result through ErrorCodes.buildErrorJson,
            // and it is what the listener receives.
            String errorResult = ErrorCodes.buildErrorJson(errorCode, result);
            Logger.logErrorCode(errorCode, result, null);
            Logger.logDebug("请求运营商失败回调，" + errorCode + "," + operatorType + "," + abilityType);
            try {
                listener.onFailed(abilityType, errorResult);
            } catch (RuntimeException e) {
                Logger.logThrowable(e);
            }

            // Ability 0 mirrors notifySuccess by broadcasting code 40215, here with false.
            if (abilityType == 0) {
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                intent.putExtra("code", 40215);
                intent.putExtra("broad_arg1", false);
                LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
            }

            // Each of the three known abilities also broadcasts code 40220, with errorCode as
            // broad_arg1 and a JSON summary in which the listener appears only as its hashCode.
            if (abilityType == 0 || abilityType == 1 || abilityType == 2) {
                // Any throwable while building or sending this broadcast is swallowed, so it
                // cannot reach handleResult's catch blocks and cause a second failure report.
                try {
                    Intent pushIntent = new Intent();
                    pushIntent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                    pushIntent.putExtra("code", 40220);
                    pushIntent.putExtra("broad_arg1", errorCode);

                    JSONObject syncFailCallObj = new JSONObject();
                    syncFailCallObj.putOpt("errorCode", errorCode);
                    syncFailCallObj.putOpt("abilityType", abilityType);
                    syncFailCallObj.putOpt("operatorType", operatorType);
                    syncFailCallObj.putOpt("result", result);
                    syncFailCallObj.putOpt("listenerHash", listener.hashCode());
                    pushIntent.putExtra("broad_object", syncFailCallObj.toString());
                    LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(pushIntent);
                } catch (Throwable ignore) {
                }
            }

        } else {
            Logger.logErrorCode(ErrorCodes.ERROR_LISTENER_NOT_INITIALIZED, "", null);
        }
    }

    /**
     * Used when the operator is not known, such as after a parse error, so operatorType 0 is
     * passed.
     */
    public static void notifyFailureDefault(int errorCode, int abilityType, TokenResultListener listener, String result) {
        notifyFailure(errorCode, abilityType, listener, result, 0);
    }
}
