/*
 * Second client for the same operator path, built on UniAccountHelper. Each request passes the
 * library's raw result string straight to OperatorResultHandler.handleResult with operator type 2,
 * so that string must follow the resultCode and resultData layout of handler case 2. The ability
 * type is 0 for preLogin, 1 for loginWithAccessCode and 2 for loginByMobileAuth. As in
 * CuccAuthClient, one instance is created lazily once a client id is stored, and its constructor
 * initialises the helper.
 */
package cc.selvozo.linkaccount.auth;

import android.content.Context;
import android.text.TextUtils;

import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;

import com.unicom.xiaowo.account.shield.ResultListener;
import com.unicom.xiaowo.account.shield.UniAccountHelper;

public class XiaowoAuthClient {

    public Context context;
    public boolean logEnabled;
    public String appId;
    public String appSecret;

    /**
     * Returns null and caches nothing while no client id is stored, so a later call can retry.
     */
    public static XiaowoAuthClient getInstance(Context context) {
        if (instance == null) {
            // 如果wo app key为空，则不进行初始化
            String clientId = LinkAccountPrefs.getInstance(context).getCuClientId();
            if (TextUtils.isEmpty(clientId)) {
                return null;
            }
            instance = new XiaowoAuthClient(context);
        }
        return instance;
    }

    public static XiaowoAuthClient instance = null;

    public XiaowoAuthClient(Context context) {
        this.context = context;
        // appId is still null on a new object, so the id, secret and debug flag always come from
        // LinkAccountPrefs.
        if (TextUtils.isEmpty(this.appId)) {
            LinkAccountPrefs config = LinkAccountPrefs.getInstance(this.context);
            this.appId = config.getCuClientId();
            this.appSecret = config.getCuClientSecret();
            this.logEnabled = config.isDebug();
        }

        UniAccountHelper.getInstance().init(context, appId, appSecret);
        UniAccountHelper.getInstance().setLogEnable(logEnabled);
    }


    public void preLogin(final TokenResultListener listener, int timeout) {
        UniAccountHelper.getInstance().login(timeout, new ResultListener() {
            @Override
            public void onResult(String result) {
                OperatorResultHandler.handleResult(XiaowoAuthClient.this.appId, 2, 0, result, listener);
            }
        });
    }

    public void loginWithAccessCode(String accessCode, final TokenResultListener listener, int timeout) {
        UniAccountHelper.getInstance().login(timeout, new ResultListener() {
            @Override
            public void onResult(String result) {
                OperatorResultHandler.handleResult(XiaowoAuthClient.this.appId, 2, 1, result, listener);
            }
        });
    }

    /**
     * Uses mobileAuth instead of login and is tagged ability 2, so an empty accessCode in
     * resultData is reported as a failure.
     */
    public void loginByMobileAuth(final TokenResultListener listener, int timeout) {
        UniAccountHelper.getInstance().mobileAuth(timeout, new ResultListener() {
            @Override
            public void onResult(String result) {
                OperatorResultHandler.handleResult(XiaowoAuthClient.this.appId, 2, 2, result, listener);
            }
        });
    }
}
