/*
 * Runs three token requests (number prefetch, login and mobile authentication) against
 * GenAuthnHelper and turns each response into calls on OperatorResultHandler. prefetchNumber,
 * loginAuth and mobileAuth fill appId and appSecret from LinkAccountPrefs when empty; requestToken
 * then builds a traced request bundle and a GenTokenListener and hands a LoginTask to n.a.
 * LoginTask reaches the SDK through the two reflective invoke methods here, and AuthCallback
 * routes SDK results back through handleResult to helper.callBackResult. The fields are shared
 * across calls: prefetchNumber stores the timeout that later calls reuse, and operatorType, set by
 * a successful prefetch or a 103000 result in handleResult, classifies later successful responses.
 */
package cc.selvozo.linkaccount.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.util.Logger;

import com.cmic.gen.sdk.a_2;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.cmic.gen.sdk.d.b;
import com.cmic.gen.sdk.e.c;
import com.cmic.gen.sdk.e.e;
import com.cmic.gen.sdk.e.k;
import com.cmic.gen.sdk.e.n;
import com.cmic.gen.sdk.e.q;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthManager {

    public String appId;
    public String appSecret;
    public int timeout;
    public Context context;
    public GenAuthnHelper helper;
    /**
     * Successful loginAuth and mobileAuth responses classify the operator from this field rather
     * than from their own JSON, so it must already hold a value from a prefetch or from
     * handleResult before those responses arrive.
     */
    public String operatorType = null;


    public static AuthManager instance;


    public AuthManager(Context context) {
        this.context = context;
        this.helper = GenAuthnHelper.getInstance(context);
    }

    /**
     * Lazy singleton without synchronization: the first caller's context is kept and later
     * contexts are ignored, while the public constructor can still create separate instances.
     */
    public static AuthManager getInstance(Context context){
        if (instance == null){
            instance = new AuthManager(context);
        }
        return instance;
    }


    /**
     * Maps authType 3, 1 and 0 to the SDK method names preGetMobile, loginAuth and mobileAuth. Any
     * other value takes the loginAuth settings but keeps its own authType for the result routing
     * below.
     */
    private void requestToken(final String appId, String appSecret, int authType, int timeout, final TokenResultListener listener){
        String methodName;
        int authMethod;
        boolean isPreLogin;
        if (authType == 3){
            methodName = "preGetMobile";
            authMethod = 3;
            isPreLogin = true;
        }else if(authType == 1){
            methodName = "loginAuth";
            authMethod = 1;
            isPreLogin = false;
        }else if (authType == 0){
            methodName = "mobileAuth";
            authMethod = 0;
            isPreLogin = false;
        }else {
            methodName = "loginAuth";
            authMethod = 1;
            isPreLogin = false;
        }
        GenTokenListener tokenListener = new GenTokenListener() {

            @Override
            public void onGetTokenComplete(int ret, JSONObject jsonObject) {
                if(jsonObject!=null){
                    // A missing resultCode becomes "-1" and so takes the failure branch.
                    String resCode = jsonObject.optString("resultCode","-1");
                    if ("103000".equals(resCode)) {
                        int type = 1;
                        if (authType == 3) {
                            operatorType = jsonObject.optString("operatorType", "移动");
                        }
                        // Normalizes the operator to 1, 2 or 3 by substring checks. The 联通 test
                        // runs first, so "cuct" yields 2, "CT" yields 3, and anything unmatched,
                        // including the default 移动, yields 1.
                        if (operatorType.contains("联通") || operatorType.equals("2") || operatorType.contains("cu") || operatorType.contains("CU")) {
                            type = 2;
                        } else if (operatorType.contains("电信") || operatorType.equals("3") || operatorType.contains("ct") || operatorType.contains("CT")) {
                            type = 3;
                        } else {
                            type = 1;
                        }
                        try {
                            // Replaces the string with the int code, so the JSON handed to
                            // OperatorResultHandler carries 1, 2 or 3, which NetOperatorType can
                            // parse.
                            jsonObject.put("operatorType", type);
                        } catch (JSONException e1) {
                            Log.i("LinkedME", "cmcc operatorType get error!");
                        }
                        if (authType == 3) {
                            try {
                                // Prefetch results also carry whatever k.b returns for
                                // "securityphone", with "" as the fallback argument.
                                jsonObject.put("mobile", k.b("securityphone", ""));
                                // The third argument is the ability code: 0 for prefetch, 2 for
                                // mobileAuth and 1 otherwise. The failure paths below use the same
                                // mapping.
                                OperatorResultHandler.handleResult(appId, 1, 0, jsonObject.toString(), listener);
                            } catch (JSONException e1) {
                                Logger.logOperatorError(e1);
                                OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_JSON_FORMAT, 0, listener,"");
                            }
                        } else if (authType == 0) {
                            OperatorResultHandler.handleResult(appId, 1, 2, jsonObject.toString(), listener);
                        }else{
                            OperatorResultHandler.handleResult(appId,1,1,jsonObject.toString(),listener);
                        }
                    } else {
                        // Same ability mapping as the success path. The raw response text is
                        // passed along as detail.
                        int abilityType = 0;
                        if(authType == 1){
                            abilityType = 1;
                        }else if(authType == 0){
                            abilityType = 2;
                        }
                        OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_PRE_GET_NUMBER_FAILED, abilityType, listener, jsonObject.toString());
                    }
                }else{
                    int abilityType = 0;
                    if(authType == 1){
                        abilityType = 1;
                    }else if(authType == 0){
                        abilityType = 2;
                    }
                    // A null response is reported as ERROR_JSON_FORMAT with empty detail.
                    OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_JSON_FORMAT, abilityType, listener,"");
                }
            }
        };
        // This one bundle object is passed to LoginTask both as the superclass task bundle and as
        // the request bundle.
        a_2 bundle = createRequestBundle(tokenListener);
        n.a(new LoginTask(this,context,bundle,bundle,appId,appSecret,methodName,authMethod,timeout,
                tokenListener,authType,isPreLogin,listener));
    }


    /**
     * Only 103000 and 200020 are gated. Both are dropped silently when helper is null or when e.c
     * returns null for the bundle's traceId, and 103000 also copies the bundle's operatortype into
     * operatorType before notifying. Every other code is forwarded without these checks.
     */
    void handleResult(String resultCode, String message, a_2 bundle, JSONObject jsonObject) {
        if ("103000".equals(resultCode)) {
            if (null == helper) {
                return;
            }
            if (e.c(bundle.b("traceId")) == null) {
                return;
            }
            this.operatorType = bundle.b("operatortype", "");
            notifyResult(resultCode, message, bundle, jsonObject);
        } else if ("200020".equals(resultCode)) {
            if (null == helper) {
                return;
            }
            if (e.c(bundle.b("traceId")) == null) {
                return;
            }
            notifyResult(resultCode, message, bundle, jsonObject);
        } else {
            notifyResult(resultCode, message, bundle, jsonObject);
        }
    }

    /**
     * Builds a_2(64) tagged with a fresh traceId from q.c(). The same id goes to c.a and, together
     * with tokenListener, to e.a, and handleResult later checks that id through e.c.
     * SDKRequestCode starts at -1.
     */
    private a_2 createRequestBundle(GenTokenListener tokenListener) {
        a_2 bundle = new a_2(64);
        String traceId = q.c();
        bundle.a(new b());
        bundle.a("traceId", traceId);
        c.a("traceId", traceId);
        e.a(traceId, tokenListener);
        bundle.a("SDKRequestCode", -1);
        return bundle;
    }

    // Calls the SDK's internal request method on the helper's superclass via reflection
    boolean invokeAuthHelper(a_2 bundle, String appId, String
            appSecret, String methodName, int authType, long timeout, GenTokenListener tokenListener) {
        try {
            Class<?> clazz = helper.getClass();
            // The lookup needs this exact parameter list on the direct superclass. Any mismatch
            // throws, yields false, and LoginTask then reports 10013. timeout is not passed
            // on.
            Method method = clazz.getSuperclass().getDeclaredMethod("a",a_2.class,String.class,String.class,String.class,
                    int.class,GenTokenListener.class);
            // setAccessible allows the call even if the superclass method is not public.
            // Exceptions thrown by invoke also land in the catch and give false.
            method.setAccessible(true);
            method.invoke(helper,bundle,appId,appSecret,methodName,authType,tokenListener);
            return true;
        } catch (Exception e1) {
            Logger.logDebug(e1.getMessage());
            return false;
        }
    }

    // Invokes the object's single-argument method "a" taking the SDK bundle via reflection
    boolean invokeAuthMethod(Object object, a_2 bundle) {
        try {
            Class<?> clazz = object.getClass();
            // getDeclaredMethods covers only the runtime class, not inherited methods. The
            // parameter type is matched by class name, and only the first non-bridge match is
            // invoked. False means there was no match or the call threw.
            Method[] methods = clazz.getDeclaredMethods();

            for(Method method : methods) {
                if ("a".equals(method.getName())) {
                    Class<?>[] parameterTypes = method.getParameterTypes();
                    if (parameterTypes.length == 1 &&
                            "com.cmic.gen.sdk.a_2".equals(parameterTypes[0].getName()) &&
                            !method.isBridge()) {
                        method.setAccessible(true);
                        method.invoke(object, bundle);
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e1) {
            Logger.logDebug(e1.getMessage());
            return false;
        }
    }

    private void notifyResult(String code,String desc,a_2 bundle, JSONObject jsonObject) {
        helper.callBackResult(code, desc, bundle, jsonObject);
    }

    public void prefetchNumber(TokenResultListener listener,int timeout){
        Logger.logDebug("开始移动预取号");
        // appId and appSecret are reloaded from LinkAccountPrefs only while appId is empty. Once
        // appId is set both values are reused, and appSecret is never refreshed on its own.
        if(TextUtils.isEmpty(appId)){
            LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(context);
            appId = prefs.getCmthAppId();
            appSecret = prefs.getCmthAppKey();
        }
        // Stored so later loginAuth and mobileAuth calls use the same timeout. Before any prefetch
        // it is 0.
        this.timeout = timeout;
        requestToken(appId,appSecret,3,timeout,listener);
    }

    public void loginAuth(final TokenResultListener listener){
        if(TextUtils.isEmpty(appId)){
            LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(context);
            appId = prefs.getCmthAppId();
            appSecret = prefs.getCmthAppKey();
        }
        // Uses the timeout stored by the last prefetchNumber.
        requestToken(appId,appSecret,1,timeout,listener);
    }

    public void mobileAuth(final TokenResultListener listener){
        if(TextUtils.isEmpty(appId)){
            LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(context);
            appId = prefs.getCmthAppId();
            appSecret = prefs.getCmthAppKey();
        }
        requestToken(appId,appSecret,0,timeout,listener);
    }

}
