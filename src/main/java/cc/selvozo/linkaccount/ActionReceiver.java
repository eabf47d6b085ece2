/*
 * Receives the local broadcasts sent on the MAIN_ACTION filter that LinkAccount registers, and
 * routes each one by its integer "code" extra. Most branches build a JSON body that carries the
 * app key and create a Request through RequestFactory. They pass it to LinkAccount.handleRequest
 * only when both isReady() and checkPrerequisites() return false. Other branches change
 * LinkAccount's pending and running flags, resume token or mobile-code calls that were parked
 * behind a pre-login, or forward failures to the token listener through OperatorResultHandler. All
 * state is read and written through LinkAccount's static accessors on the one instance given to
 * the constructor.
 */
package cc.selvozo.linkaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.api.request.RequestFactory;
import cc.selvozo.linkaccount.auth.OperatorResultHandler;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.config.OperatorFailInfo;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.DeviceInfo;
import cc.selvozo.linkaccount.util.DeviceUtils;
import cc.selvozo.linkaccount.util.Logger;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionReceiver extends BroadcastReceiver {
    /**
     * The SDK instance that every branch reads and writes; it is set once by the constructor and
     * is final, so it is never replaced.
     */
    public final LinkAccount linkAccount;

    public ActionReceiver(LinkAccount linkAccount) {
        this.linkAccount = linkAccount;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored. A missing "code" extra gives -1, which matches no case and
        // falls to the empty default.
        if (intent != null) {
            int code = intent.getIntExtra("code", -1);
            switch (code) {
                // LinkAccount.sendRequest sends this code when a config request finds the app key
                // and all three operator ids already stored for the same app key, so a deferred
                // pre-login can go on without an HTTP round trip.
                case 40210:
                    // 延迟预取号等待中时开始预取号
                    if (LinkAccount.isPreLoginPending(linkAccount)) {
                        // Clearing the pending flag and setting clearTimeout before the flow
                        // starts keeps the 5000 ms timer posted by prepareOperatorLookup from also
                        // reporting "operator unknown" to the listener.
                        LinkAccount.setPreLoginPending(linkAccount, false);
                        LinkAccount.setClearTimeout(linkAccount, true);
                        LinkAccount.doPreLogin(linkAccount);
                    }
                    break;
                case 40211:
                    // Three independent requests (config status, config info, config verify), each
                    // dispatched only when isReady() and checkPrerequisites() are both false.
                    try {
                        // Each of the three bodies holds only the app key. putOpt leaves the entry
                        // out when the value is null, so a null app key yields an empty body
                        // rather than an exception.
                        JSONObject configStatusPost = new JSONObject();
                        configStatusPost.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        Request configStatusRequest = RequestFactory.createConfigStatus(configStatusPost, LinkAccount.getContext(linkAccount));
                        if (!configStatusRequest.isReady()) {
                            // 检测不满足前置条件的接口检测
                            if (!configStatusRequest.checkPrerequisites(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.handleRequest(linkAccount, configStatusRequest);
                            }
                        }
                        JSONObject configInfoPost = new JSONObject();
                        configInfoPost.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        Request configInfoRequest = RequestFactory.createConfigInfo(configInfoPost, LinkAccount.getContext(linkAccount));
                        if (!configInfoRequest.isReady()) {
                            // 检测不满足前置条件的接口检测
                            if (!configInfoRequest.checkPrerequisites(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.handleRequest(linkAccount, configInfoRequest);
                            }
                        }
                        JSONObject configVerifyPost = new JSONObject();
                        configVerifyPost.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        Request configVerifyRequest = RequestFactory.createConfigVerify(LinkAccount.getContext(linkAccount), configVerifyPost);
                        if (!configVerifyRequest.isReady()) {
                            // 检测不满足前置条件的接口检测
                            if (!configVerifyRequest.checkPrerequisites(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.handleRequest(linkAccount, configVerifyRequest);
                            }
                        }
                    } catch (JSONException exception) {
                        // A JSONException from one body stops the bodies that come after it from
                        // being built or sent, and is broadcast as an init failure with ability
                        // type 3.
                        Logger.broadcastError(ErrorCodes.ERROR_INIT_FAILED, 3, "", exception);
                    }
                    break;
                case 40212: {
                    JSONObject object = new JSONObject();
                    try {
                        object.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        // LOG_TYPE 2 marks this verify request. PostLoginRunnable sends LOG_TYPE 1
                        // and fetchAuthConfig sends 0 through the same createVerify path.
                        object.put(ApiConstants.ReportField.LOG_TYPE.getKey(), 2);
                        Request request = RequestFactory.createVerify(LinkAccount.getContext(linkAccount), object);
                        if (!request.isReady()) {
                            // 检测不满足前置条件的接口检测
                            if (!request.checkPrerequisites(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.handleRequest(linkAccount, request);
                            }
                        }
                    } catch (JSONException exception) {
                        Logger.logInner(exception.getMessage());
                    }
                    // fetchAuthConfig runs only when the prefs say the app list is enabled and
                    // due, and only while tokenRequested is false. Setting the flag afterwards
                    // makes later 40212 broadcasts skip it unless something resets the flag.
                    if (LinkAccountPrefs.getInstance(LinkAccount.getContext(linkAccount)).isAppListEnabled() && LinkAccountPrefs.getInstance(LinkAccount.getContext(linkAccount)).isAppListDue() && !LinkAccount.isTokenRequested(linkAccount)) {
                        LinkAccount.fetchAuthConfig(linkAccount);
                        LinkAccount.setTokenRequested(linkAccount, true);
                    }
                    break;
                }
                case 40213:
                    // Nothing is sent now: PostLoginRunnable runs on the main-thread response
                    // handler 5000 ms later and sends a verify request with LOG_TYPE 1.
                    LinkAccount.getResponseHandler(linkAccount).postDelayed(new PostLoginRunnable(this), 5000);
                    break;
                case 40214: {
                    JSONObject object = new JSONObject();
                    try {
                        object.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        // The access type and code arrive as string extras. getStringExtra returns
                        // null when an extra is absent, and JSONObject.put with a null value
                        // removes that key instead of storing it.
                        String accessType = intent.getStringExtra("broad_arg1");
                        String accessCode = intent.getStringExtra("broad_object");
                        object.put(ApiConstants.ReportField.ACCESS_TYPE.getKey(), accessType);
                        object.put(ApiConstants.ReportField.ACCESS_TOKEN.getKey(), accessCode);
                        object.put(ApiConstants.ReportField.MOBILE.getKey(), LinkAccount.getLoginData(linkAccount).getMobile());
                        Request request = RequestFactory.createToken(LinkAccount.getContext(linkAccount), object);
                        if (!request.isReady()) {
                            // 检测不满足前置条件的接口检测
                            if (!request.checkPrerequisites(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.handleRequest(linkAccount, request);
                            }
                        }
                    } catch (JSONException exception) {
                        Logger.logInner(exception.getMessage());
                    }
                    break;
                }
                case 40215: {
                    // 预登录完成
                    LinkAccount.setPreLoginRunning(linkAccount, false);
                    // The pre-login outcome is a boolean extra that defaults to false. Only on
                    // true is cellular use recorded as allowed and are the calls parked by
                    // getLoginToken or getMobileCode run again with the stored timeout.
                    boolean preResult = intent.getBooleanExtra("broad_arg1", false);
                    if (preResult) {
                        LinkAccountPrefs config = LinkAccountPrefs.getInstance(LinkAccount.getContext(linkAccount));
                        config.setAllowCellular(true);
                        if (LinkAccount.isTokenPending(linkAccount)) {
                            linkAccount.getLoginToken(LinkAccount.getTimeout(linkAccount));
                        }
                        if (LinkAccount.isMobileCodePending(linkAccount)) {
                            linkAccount.getMobileCode(LinkAccount.getTimeout(linkAccount));
                        }
                    }
                    // Both pending flags are cleared after any re-run, whether the pre-login
                    // succeeded or not, so a failed pre-login drops the parked calls without a
                    // callback from this branch.
                    LinkAccount.setTokenPending(linkAccount, false);
                    LinkAccount.setMobileCodePending(linkAccount, false);
                    break;
                }
                case 40216:
                    // This code and 40217 only forward a fixed error with ability type 3; no state
                    // changes.
                    Logger.broadcastError(ErrorCodes.ERROR_SIM_NOT_READY, 3, "", null);
                    break;
                case 40217:
                    Logger.broadcastError(ErrorCodes.ERROR_COLOR_SAME_AS_BACKGROUND, 3, "", null);
                    break;
                case 40220: {
                    try {
                        JSONObject installPost = new JSONObject();
                        // SimpleDateFormat uses the default locale and time zone. Passing the long
                        // from currentTimeMillis works because DateFormat.format(Object) accepts a
                        // Number.
                        installPost.putOpt("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
                        installPost.putOpt("brand", DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getBrand());
                        installPost.putOpt("model", DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getModel());
                        installPost.putOpt("sdk_version", LinkAccount.getInstance().getVersion());
                        installPost.putOpt("app_name", DeviceUtils.getAppName());
                        installPost.putOpt("app_version", DeviceInfo.getInstance(LinkAccount.getInstance().getApplicationContext()).getZone());
                        installPost.putOpt("log_type", "0");
                        installPost.putOpt("status", intent.getIntExtra("broad_arg1", -1));
                        String logInfo = intent.getStringExtra("broad_object");
                        installPost.putOpt("log_info", logInfo);
                        // log_info must be JSON text. A null or malformed string throws here, and
                        // the Throwable catch then drops the whole case, install request included.
                        JSONObject object = new JSONObject(logInfo);
                        // abilityType defaults to 3 when absent. That value runs neither the
                        // operator-error branch (1 or 2) nor the listener-hash logs (0 or 1), but
                        // the install request is still sent.
                        int abilityType = object.optInt("abilityType", 3);

                        int listenerHash = object.optInt("listenerHash");
                        // 解析错误数据
                        if (abilityType == 1 || abilityType == 2) {
                            String operatorResult = object.optString("result", "");
                            int operatorType = object.optInt("operatorType", 0);

                            // One OperatorFailInfo is kept on the instance: it is created on first
                            // use and otherwise reset, and only then is this broadcast's operator
                            // result stored into it.
                            if (LinkAccount.getOperatorSession(linkAccount) == null) {
                                LinkAccount.setOperatorSession(linkAccount, new OperatorFailInfo());
                            } else {
                                LinkAccount.getOperatorSession(linkAccount).reset();
                            }
                            // operatorType 1, 2 and 3 fill the cm, cu and ct slots in that order.
                            // Any other value stores nothing, yet the report below is still sent.
                            switch (operatorType) {
                                case 1:
                                    LinkAccount.getOperatorSession(linkAccount).setCmErrorInfo(operatorResult);
                                    break;

                                case 2:
                                    LinkAccount.getOperatorSession(linkAccount).setCuErrorInfo(operatorResult);
                                    break;

                                case 3:
                                    LinkAccount.getOperatorSession(linkAccount).setCtErrorInfo(operatorResult);
                                    break;

                                default:
                                    break;
                            }

                            // 上报业务日志
                            int bizType = 6;
                            if (abilityType == 2) {
                                bizType = 7;
                            }

                            LinkAccount.reportBizLog(linkAccount, bizType, 2);
                        }

                        // With no listener set the hash stays -1, so neither log below is sent.
                        // The broadcast's listenerHash defaults to 0 through optInt when absent,
                        // which never matches a real listener's hash unless that hash is 0.
                        int tokenListenerHash = -1;
                        if (LinkAccount.getTokenListener(linkAccount) != null) {
                            tokenListenerHash = LinkAccount.getTokenListener(linkAccount).hashCode();
                        }

                        // 通过监听器的 hash 码确认广播内容属于当前监听器
                        if (tokenListenerHash != -1 && tokenListenerHash == listenerHash) {
                            // 判断预登录
                            if (abilityType == 0) {
                                LinkAccount.reportLog(linkAccount, 3);
                            }
                            // 判断获取token
                            if (abilityType == 1) {
                                LinkAccount.reportLog(linkAccount, 4);
                            }
                        }
                        // The install request carries installPost and is sent whether or not the hash
                        // matched.
                        Request request = RequestFactory.createInstall(LinkAccount.getInstance().getApplicationContext(), installPost);
                        if (!request.isReady()) {
                            // 检测不满足前置条件的接口检测
                            if (!request.checkPrerequisites(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.handleRequest(linkAccount, request);
                            }
                        }
                    } catch (Throwable unused) {
                    }
                }
                break;
                case 40221: {
                    // Resends only the config-info request, without the config-status and
                    // config-verify requests that 40211 also sends.
                    try {
                        JSONObject object = new JSONObject();
                        object.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), LinkAccount.getAppKey(linkAccount));
                        Request request = RequestFactory.createConfigInfo(object, LinkAccount.getContext(linkAccount));
                        if (!request.isReady()) {
                            // 检测不满足前置条件的接口检测
                            if (!request.checkPrerequisites(LinkAccount.getContext(linkAccount))) {
                                LinkAccount.handleRequest(linkAccount, request);
                            }
                        }
                    } catch (JSONException e) {
                        // Unlike 40212 and 40214, a body failure here is broadcast as an init
                        // failure instead of only being logged.
                        Logger.broadcastError(ErrorCodes.ERROR_INIT_FAILED, 3, "", e);
                    }
                }
                break;
                case 40201:
                    // 预取号结果
                    LinkAccount.setLoginData(linkAccount, intent.getParcelableExtra("broad_object"));
                    if (LinkAccount.getLoginData(linkAccount) != null) {
                        Logger.logInner("预取号结果数据：" + LinkAccount.getLoginData(linkAccount).toString());
                        // 失效预取号activity页面token
                        linkAccount.invalidAuthActivity();
                        // The stored operator type is replaced when it is unknown (0) or differs
                        // from the one in the login data, so later dispatch in 40206 and in
                        // getMobileCode uses the operator that produced this login data.
                        if (LinkAccount.getOperatorType(linkAccount) == 0 || LinkAccount.getOperatorType(linkAccount) != LinkAccount.getLoginData(linkAccount).getOperatorType()) {
                            LinkAccount.setOperatorType(linkAccount, LinkAccount.getLoginData(linkAccount).getOperatorType());
                        }
                    }
                    break;
                case 40203:
                    // Codes 40203, 40204 and 40205 only report a fixed failure for ability type 1
                    // to the current token listener.
                    OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_USER_CANCELLED, 1, LinkAccount.getTokenListener(linkAccount), "");
                    break;
                case 40204:
                    OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_PRE_GET_NUMBER_REQUIRED, 1, LinkAccount.getTokenListener(linkAccount), "");
                    break;
                case 40205:
                    OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_USER_SWITCHED_METHOD, 1, LinkAccount.getTokenListener(linkAccount), "");
                    break;
                case 40206:
                    // 一键登录
                    if (LinkAccount.getOperatorType(linkAccount) == 1) {
                        if (LinkAccount.getChinaMobileAbility(linkAccount) != null) {
                            LinkAccount.getChinaMobileAbility(linkAccount).loginAuth(LinkAccount.getTokenListener(linkAccount));
                        }
                    } else if (LinkAccount.getOperatorType(linkAccount) == 2) {
                        if (LinkAccount.getUnicomAltAbility(linkAccount) != null) {
                            LinkAccount.getUnicomAltAbility(linkAccount).loginWithAccessCode(LinkAccount.getLoginData(linkAccount).getAccessCode(), LinkAccount.getTokenListener(linkAccount), LinkAccount.getTimeout(linkAccount));
                        } else if (LinkAccount.getUnicomAbility(linkAccount) != null) {
                            LinkAccount.getUnicomAbility(linkAccount).loginWithAccessCode(LinkAccount.getLoginData(linkAccount).getAccessCode(), LinkAccount.getTokenListener(linkAccount), LinkAccount.getTimeout(linkAccount));
                        }
                    } else if (LinkAccount.getOperatorType(linkAccount) == 3) {
                        if ("CM".equalsIgnoreCase(LinkAccountPrefs.getInstance(LinkAccount.getContext(linkAccount)).getCtChannel())) {
                            if (LinkAccount.getChinaMobileAltAbility(linkAccount) != null) {
                                LinkAccount.getChinaMobileAltAbility(linkAccount).loginAuth(LinkAccount.getTokenListener(linkAccount));
                            }
                        } else {
                            if (LinkAccount.getTelecomAbility(linkAccount) != null) {
                                LinkAccount.getTelecomAbility(linkAccount).requestToken(LinkAccount.getTokenListener(linkAccount), LinkAccount.getTimeout(linkAccount));
                            }
                        }
                    }
                    break;
                case 40207: {
                    // 回调失败结果
                    int errorCode = intent.getIntExtra("broad_arg1", ErrorCodes.ERROR_UNKNOWN);
                    int abilityType = intent.getIntExtra("broad_arg2", 3);
                    String result = intent.getStringExtra("broad_object");
                    OperatorResultHandler.notifyFailureDefault(errorCode, abilityType, LinkAccount.getTokenListener(linkAccount), result);
                    break;
                }
                default:
            }

        }


    }
}
