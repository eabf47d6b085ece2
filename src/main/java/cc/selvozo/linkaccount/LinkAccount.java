/*
 * Singleton core of the SDK: it holds the shared state (operator type, pre-login data, pending
 * flags, token listener), the request pipeline and the public login entry points. handleRequest
 * puts each request on the worker HandlerThread as message 10001. There MessageHandler picks a
 * network and calls back into sendRequest, which performs the HTTP call and posts the result as
 * message 10002 to the main-thread responseHandler; that handler hands it to the request's
 * onResponse or onError. Internal events come back as local broadcasts to ActionReceiver, which
 * changes this state through the static accessors at the end of the class. preLogin has to produce
 * loginData before getLoginToken can go past its pre-login step or getMobileCode can succeed.
 * Calls made while a pre-login runs are parked as flags and resumed when code 40215 arrives.
 */
package cc.selvozo.linkaccount;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cc.selvozo.linkaccount.request.AccurateInfoRequest;
import cc.selvozo.linkaccount.request.RequestPair;
import cc.selvozo.linkaccount.request.RequestTypes;
import cc.selvozo.linkaccount.api.request.ApiResponse;
import cc.selvozo.linkaccount.api.request.DeviceRequest;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.api.request.RequestFactory;
import cc.selvozo.linkaccount.api.request.RequestStore;
import cc.selvozo.linkaccount.auth.AccessCodeEntry;
import cc.selvozo.linkaccount.auth.AuthManager;
import cc.selvozo.linkaccount.auth.CmccLoginHelper;
import cc.selvozo.linkaccount.auth.CtLoginHelper;
import cc.selvozo.linkaccount.auth.CuccAuthClient;
import cc.selvozo.linkaccount.auth.OperatorResultHandler;
import cc.selvozo.linkaccount.auth.XiaowoAuthClient;
import cc.selvozo.linkaccount.callback.AccurateResultListener;
import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.ErrorCodes;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.config.OperatorFailInfo;
import cc.selvozo.linkaccount.lifecycle.AppForegroundListener;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.DeviceInfo;
import cc.selvozo.linkaccount.util.DeviceUtils;
import cc.selvozo.linkaccount.util.Logger;
import cc.selvozo.linkaccount.util.MobileNetworkManager;
import cc.selvozo.linkaccount.v4.aid.CommonIdHelper;
import android.support.v4.content.LocalBroadcastManager;

import com.cmic.gen.sdk.auth.GenAuthnHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LinkAccount SDK 主入口类
 * <p>
 * 提供一键登录和本机号码校验的核心能力，封装运营商（移动/联通/电信）
 * 的取号、鉴权等业务流程。使用单例模式，通过 {@link #getInstance(Context, String)} 获取实例。
 * <p>
 * 主要功能：
 * - 预登录取号：{@link #preLogin(int)}
 * - 一键登录：{@link #getLoginToken(int)}
 * - 获取本机号码：{@link #getMobileCode(int)}
 * - 精确设备ID获取：{@link #getAccurateId(AccurateResultListener)}
 */
public class LinkAccount {

    public static final String TAG = "cc.selvozo.linkaccount.LinkAccount";
    /** SDK 版本号 */
    public static final String SDK_VERSION = "1.0.50";
    /**
     * 异步取号超时变量
     */
    public int timeout = 5000;
    /**
     * Holds the application context. getInstance(Context, String) overwrites it on every call with
     * the caller's application context.
     */
    public Context context;
    /**
     * Receives every asynchronous result. getAccurateId replaces it with its own listener, and
     * checkPreconditions installs a no-op listener for pre-login when none is set.
     */
    public TokenResultListener tokenListener;
    public RequestStore requestStore;
    /**
     * Bound to the main looper. It receives the 10002 response messages and also runs the delayed
     * tasks (config fetch, the pre-login timeout, PostLoginRunnable).
     */
    public Handler responseHandler;
    public String appKey;
    /** 授权页配置 */
    public AuthUIConfig authUIConfig;
    /** 运营商类型：1=移动, 2=联通, 3=电信, 0=未知 */
    public int operatorType = 0;
    /**
     * Result of the last pre-login, set from broadcast 40201. While it is null, getLoginToken
     * starts a pre-login first and getMobileCode fails at once.
     */
    public AccessCodeEntry loginData;
    public HandlerThread handlerThread;
    /**
     * Created only after handlerThread has started. handleRequest drops requests silently while it
     * is null.
     */
    public Handler workHandler;
    /** 请求队列锁 */
    public Semaphore queueLock;
    /** 是否已注册 Activity 生命周期回调 */
    public boolean lifecycleRegistered = false;
    /** HTTP 客户端 */
    public DeviceRequest httpClient;
    /** 是否正在执行预登录取号 */
    public boolean preLoginRunning = false;
    /** 延迟预取号是否等待中 */
    public boolean preLoginPending = false;
    /**
     * 前置取号结束之后，调用的是取号方法
     */
    public boolean tokenPending = false;
    /**
     * 前置取号结束之后，调用的是取本机号码方法
     */
    public boolean mobileCodePending = false;
    /**
     * The five operator clients below are created on first use by the private getters, which every
     * call site in this class goes through.
     */
    public XiaowoAuthClient unicomAbility;
    public CmccLoginHelper chinaMobileAbility;
    public CtLoginHelper telecomAbility;
    public CuccAuthClient unicomAltAbility;
    public AuthManager chinaMobileAltAbility;
    /**
     * Delay in ms before NetworkResultCallback refreshes the operator type once a request has
     * succeeded. A value of 0 or less makes the refresh happen at once.
     */
    public int simCardChangedExpire = 0;
    /**
     * Set to true by the startNetworkMonitor thread after its first HTTP 200. The offline timer in
     * handleRequest and prepareOperatorLookup read it.
     */
    public boolean networkConnected = false;
    /**
     * Set to true when a pre-verify request is dispatched with network available. While it is
     * false and no app key is stored, prepareOperatorLookup calls initSdk again.
     */
    public boolean initSdkSuccess = false;
    public OperatorFailInfo operatorSession;
    public CommonIdHelper oaidHelper;
    public boolean clearTimeout = false; // 是否已清除超时方法
    /**
     * 是否已触发 fetchAuthConfig
     */
    public boolean tokenRequested;

    /**
     * 保存单线程池对象
     */
    public static final ScheduledThreadPoolExecutor executor =
            (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);

    /**
     * volatile so that the double-checked locking in getInstance(Context, String) never exposes a
     * partly built instance to another thread.
     */
    public static volatile LinkAccount sInstance;

    @TargetApi(14)
    public static LinkAccount getInstance() {
        // Logs an error but still returns null when no instance has been created yet.
        if (sInstance == null) {
            Logger.logErrorCode(ErrorCodes.ERROR_SDK_NOT_INITIALIZED, "", null);
        }

        return sInstance;
    }

    public static LinkAccount getInstance(Context ctx, String appKey) {
        // An empty or null app key broadcasts an init failure and returns null without creating or
        // touching the instance.
        if (TextUtils.isEmpty(appKey)) {
            Logger.broadcastError(ErrorCodes.ERROR_INIT_FAILED, 3, "LinkAccount Key 不可为空", null);
            return null;
        }
        // 第一次检查：若实例已存在则直接返回，避免进入同步块
        if (sInstance == null) {
            synchronized (LinkAccount.class) {
                // 第二次检查：进入同步块后再次确认，防止多线程重复创建
                if (sInstance == null) {
                    sInstance = create(ctx, appKey);
                }
            }
        }
        // 每次获取时更新 Context（使用 ApplicationContext）
        sInstance.context = ctx.getApplicationContext();
        return sInstance;
    }

    public static LinkAccount create(Context ctx, String appKey) {
        // Always passes the application context, which the constructor later casts to Application.
        return new LinkAccount(ctx.getApplicationContext(), appKey);
    }

    /**
     * 构造方法，初始化所有 SDK 组件
     * <p>
     * 初始化顺序：
     * 1. 启动网络监听 -> 2. 初始化请求存储 -> 3. 初始化 HTTP 客户端 ->
     * 4. 初始化响应 Handler -> 5. 创建后台工作线程 -> 6. 注册广播接收器 ->
     * 7. 初始化 SDK -> 8. 注册生命周期回调 -> 9. 调度延迟请求 -> 10. 上报日志
     */
    public LinkAccount(Context ctx, String appKey) {
        this.context = ctx;
        this.appKey = appKey;
        // 启动网络连通性监听（独立线程轮询）
        startNetworkMonitor();
        // 初始化请求存储
        requestStore = RequestStore.getInstance(context);
        // 初始化请求队列信号量
        queueLock = new Semaphore(1);
        // 初始化 HTTP 客户端
        httpClient = new DeviceRequest(context);
        // 初始化主线程 Handler，接收并处理后台线程返回的响应
        initResponseHandler();
        // 初始化后台工作线程和工作 Handler
        if (handlerThread == null) {
            handlerThread = new HandlerThread("SDK_WORK_THREAD");
            handlerThread.start();
            // 初始化工作线程的 Handler，从消息队列中处理网络请求任务
            initWorkHandler(handlerThread.getLooper());
        }
        // 注册本地广播接收器，监听 SDK 内部事件
        registerLocalReceiver(context);
        // 初始化 SDK
        initSdk();
        // 注册 Activity 生命周期回调
        if (!lifecycleRegistered) {
            // The cast requires context to be the Application object, as create supplies; any
            // other Context here throws ClassCastException.
            registerLifecycleCallbacks((Application) context);
        }
        // 5 秒后执行延迟请求
        scheduleConfigFetch();
        // 异步获取Oaid
        if (executor != null) {
            // The OAID is looked up on the executor only when the prefs report the stored value as
            // stale.
            if (LinkAccountPrefs.getInstance(context).isOaidStale()) {
                executor.execute(new OaidRunnable(this));
            }
        }
        // 上报日志
        reportLog(0);
    }

    /**
     * 初始化响应 Handler，运行在主线程
     * <p>
     * 接收后台线程处理完成的网络响应，状态码 200 表示成功，交给请求自身解析；
     * 非 200 时根据请求类型决定是否回调错误信息。
     */
    public void initResponseHandler() {
        responseHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10002) {
                    try {
                        RequestPair pair = (RequestPair) msg.obj;
                        Request request = pair.getRequest();
                        ApiResponse response = pair.getResponse();
                        // A null response is dropped, and neither onError nor onResponse runs for
                        // that request.
                        if (response != null) {
                            if (response.getStatusCode() != 200) {
                                Logger.logDebug(response.getStatusCode() + response.getErrorMessage());
                                // 仅域名与配置请求失败时回调错误
                                if (request.getRequestPath().contains(ApiConstants.ApiPath.DOMAIN_IP.getPath()) || request.getRequestPath().contains(ApiConstants.ApiPath.CONFIG_INFO.getPath())) {
                                    // Failures on any other path reach only the request's onError;
                                    // the listener hears nothing.
                                    OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_UNKNOWN, 3, getTokenListener(LinkAccount.this), response.getStatusCode() + response.getErrorMessage());
                                }
                                // For domain-ip and config-info paths this runs after the listener
                                // has already been told about the failure.
                                request.onError(response.getStatusCode(), response.getErrorMessage());
                            } else {
                                // getCurrentInstance returns the singleton, which is this object
                                // when it was built through getInstance.
                                request.onResponse(response, getCurrentInstance());
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the request's callbacks are caught so that they do not
                        // end the main looper.
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    public Context getApplicationContext() {
        return context;
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    public void setDebug(boolean debug) {
        Logger.setDebug(debug);
        // Also switches the operator authentication library imported here into or out of debug
        // mode.
        GenAuthnHelper.setDebugMode(debug);
    }

    /**
     * 设置 Token 回调监听器
     * <p>
     * 之后通过 {@link #preLogin(int)}、{@link #getLoginToken(int)}、{@link #getMobileCode(int)} 等方法的异步回调结果均通过此监听器返回。
     */
    public void setTokenResultListener(TokenResultListener listener) {
        this.tokenListener = listener;
    }


    public String getAppKey() {
        return appKey;
    }

    /**
     * 预取号
     * <p>
     * OPPO 机型未满足移动网络条件时，延迟 5 秒后再执行预取号流程。
     *
     * @param timeoutMs 超时时间
     */
    public void preLogin(int timeoutMs) {
        // 上报预取号行为日志
        reportLog(1);

        // On failure, checkPreconditions has already broadcast the error, so returning quietly is
        // enough.
        if (!checkPreconditions(0)) {
            return;
        }

        // A true result means the pre-login was deferred or failed. A deferred pre-login is later
        // started by broadcast 40210 in ActionReceiver, not here.
        if (prepareOperatorLookup()) {
            return;
        }

        this.timeout = clampTimeout(timeoutMs);

        // isMobileNetworkReady returns false only for one manufacturer's tablets that are not yet
        // allowed to use cellular. The timer's onFinish then starts the flow after 5000 ms without
        // checking again.
        if (isMobileNetworkReady()) {
            Logger.logDebug("已连接移动网络，开始预取号");
            startPreLoginFlow();
        } else {
            Logger.logInner("oppo 手机未连接移动网络，延迟预登录");
            // CountDownTimer builds its Handler on the thread that creates it, so this branch
            // needs preLogin to be called on a thread with a Looper.
            CountDownTimer timer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    doPreLogin(LinkAccount.this);
                }
            };
            timer.start();
        }
    }

    /**
     * 一键登录
     * <p>
     * 预取号进行中时挂起，预取号完成后自动触发；没有预取号数据时先触发预取号；
     * 否则发送一键登录广播或拉起授权页 {@link LoginAuthActivity}。
     *
     * @param timeoutMs 超时时间
     */
    public void getLoginToken(int timeoutMs) {
        // 上报获取 Token 行为日志
        reportLog(2);

        if (!checkPreconditions(1)) {
            return;
        }

        this.timeout = clampTimeout(timeoutMs);

        // 如果预取号正在进行中或等待中，挂起当前操作，等待预取号完成后自动触发
        if (preLoginRunning || preLoginPending) {
            tokenPending = true;
        } else if (loginData == null) {
            // 没有预取号数据，自动触发预取号并挂起
            tokenPending = true;
            // Passes the raw timeoutMs; preLogin clamps it again on its own.
            preLogin(timeoutMs);
        } else {
            // 已有运营商数据的情况下，继续后续一键登录流程
            if (checkAbilityDisabled(ErrorCodes.ERROR_ONE_CLICK_TOKEN_FAILED, 1)) {
                return;
            } else {
                if (operatorType == 0) {
                    Logger.logDebug("无法确定当前运营商");
                    OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_ONE_CLICK_TOKEN_FAILED, 1, tokenListener, "无法确定当前运营商");
                } else {
                    LinkAccountPrefs config = LinkAccountPrefs.getInstance(context);
                    // The cache-white path skips the auth page and lets ActionReceiver's 40206
                    // branch call the operator login directly. Otherwise LoginAuthActivity is
                    // launched, and it needs FLAG_ACTIVITY_NEW_TASK because context is an
                    // application context.
                    if (config.isCacheWhite() && !config.isUseDefaultAuthActivity()) {
                        Intent intent = new Intent();
                        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                        intent.putExtra("code", 40206);
                        LocalBroadcastManager.getInstance(getInstance().getApplicationContext()).sendBroadcast(intent);
                    } else {
                        Intent intent = new Intent(context, LoginAuthActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("mobile", loginData.getMobile());
                        intent.putExtra("operatorType", loginData.getOperatorType());
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * 获取本机号码校验Token
     * <p>
     * 与 getLoginToken 不同，此方法仅返回 Token 给后端校验，
     * 不进行实际登录操作。
     *
     * @param timeoutMs 请求超时时间
     */
    public void getMobileCode(int timeoutMs) {
        // Unlike getLoginToken it sends no log and never starts a pre-login. Only a running
        // pre-login parks the call (a pending one does not), and missing loginData fails
        // immediately.
        if (!checkPreconditions(2)) {
            return;
        }

        this.timeout = clampTimeout(timeoutMs);

        if (preLoginRunning) {
            mobileCodePending = true;
            return;
        }

        if (loginData == null) {
            OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_PRE_GET_NUMBER_REQUIRED, 2, tokenListener, "");
            return;
        }

        if (checkAbilityDisabled(ErrorCodes.ERROR_VERIFY_TOKEN_FAILED, 2)) {
            return;
        }

        // Values outside 0 to 3 match no case, so nothing is dispatched and the listener is not
        // called.
        switch (operatorType) {
            case 1:
                if (getChinaMobileAbility() != null) {
                    getChinaMobileAbility().mobileAuth(tokenListener);
                }
                break;
            case 2:
                if (getUnicomAltAbility() != null) {
                    getUnicomAltAbility().fetchAuthoriseCode(tokenListener, timeoutMs);
                } else if (getUnicomAbility() != null) {
                    getUnicomAbility().loginByMobileAuth(tokenListener, timeoutMs);
                }
                break;
            case 3:
                if ("CM".equalsIgnoreCase(LinkAccountPrefs.getInstance(context).getCtChannel())) {
                    if (getChinaMobileAltAbility() != null) {
                        getChinaMobileAltAbility().mobileAuth(tokenListener);
                    }
                } else {
                    if (getTelecomAbility() != null) {
                        getTelecomAbility().requestMobileToken(tokenListener, timeoutMs);
                    }
                }
                break;
            case 0:
                Logger.logDebug("无法确定当前运营商");
                OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_VERIFY_TOKEN_FAILED, 2, tokenListener, "无法确定当前运营商");
                break;
        }
    }

    /**
     * 退出授权页（发送 code 40202 广播）
     */
    public void quitAuthActivity() {
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        intent.putExtra("code", 40202);
        LocalBroadcastManager.getInstance(getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 关闭授权页的 loading 提示（发送 code 40208 广播）
     */
    public void closeLoadingView() {
        Intent broadcast = new Intent();
        broadcast.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        broadcast.putExtra("code", 40208);
        LocalBroadcastManager.getInstance(getInstance().getApplicationContext()).sendBroadcast(broadcast);
    }

    /**
     * 发送授权页失效广播（code 40218），携带预取号的手机号与运营商类型
     */
    public void invalidAuthActivity() {
        // Requires loginData to be non-null; ActionReceiver calls it only after checking that.
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        intent.putExtra("mobile", loginData.getMobile());
        intent.putExtra("operatorType", loginData.getOperatorType());
        intent.putExtra("code", 40218);
        LocalBroadcastManager.getInstance(getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    public void useDefaultAuthActivity(boolean useDefault) {
        LinkAccountPrefs.getInstance(context).setUseDefaultAuthActivity(useDefault);
    }

    /**
     * 设置自定义授权页配置
     * <p>
     * 需在 getLoginToken() 之前调用。
     */
    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    /**
     * 获取当前授权页配置，如果用户未配置则返回默认配置
     */
    public AuthUIConfig getAuthUIConfig() {
        // Built lazily, so a default config is created only when no custom one was set before the
        // first read.
        if (authUIConfig == null) {
            authUIConfig = new AuthUIConfig.Builder().create();
        }
        return authUIConfig;
    }

    public void getAccurateId(AccurateResultListener listener) {
        // Replaces the shared token listener, so a listener set earlier no longer receives any
        // results.
        setTokenResultListener(new TokenResultListener() {
            @Override
            public void onSuccess(int ability, TokenResult result, String originJson) {
                // Only a pre-login success (ability 0) goes on to the accurate-info request;
                // successes for other abilities are ignored.
                if (ability == 0) {
                    try {
                        JSONObject object = new JSONObject();
                        object.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), getAppKey(LinkAccount.this));
                        object.putOpt(ApiConstants.ReportField.INSENSITIVE_NUMBER.getKey(), result.getMobile());
                        LinkAccountPrefs config = LinkAccountPrefs.getInstance(getContext(LinkAccount.this));
                        object.putOpt(ApiConstants.ReportField.OAID.getKey(), config.getOaid());
                        AccurateInfoRequest request = (AccurateInfoRequest) RequestFactory.createAccurateInfo(getContext(LinkAccount.this), object);
                        request.setResultListener(listener);
                        // The listener is told about a network error whenever the request is not
                        // dispatched, that is when it is already ready or its prerequisites check
                        // returns true.
                        if (!request.isReady() && !request.checkPrerequisites(getContext(LinkAccount.this))) {
                            handleRequest(LinkAccount.this, request);
                            return;
                        }
                        if (listener != null) {
                            listener.accurateId("", "网络连接错误");
                        }
                    } catch (Exception exception) {
                        if (listener != null) {
                            listener.accurateId("", "Json解析异常");
                        }
                    }
                }
            }

            @Override
            public void onFailed(int ability, String errorJson) {
                if (listener != null) {
                    listener.accurateId("", errorJson);
                }
            }
        });
        // 3000 ms is clamped by preLogin to 5000: it is not below 2000 and not above 8000.
        preLogin(3000);
    }

    /**
     * 禁止获取手机App列表信息
     */
    public void disableAppList() {
        LinkAccountPrefs.getInstance(context).disableAppList();
    }

    /**
     * 禁止获取wifi bssid信息
     */
    public void disableWifiBssid() {
        LinkAccountPrefs.getInstance(context).disableWifiBssid();
    }

    /**
     * 设置手机SIM卡信息变化时间
     */
    public void setSimCardChangedExpire(int expire) {
        this.simCardChangedExpire = expire;
    }

    public void destroy() {
        // Releases only the mobile network callback; the receiver, worker thread, executor and
        // singleton stay in place.
        MobileNetworkManager.getInstance(getApplicationContext()).releaseNetworkCallback();
    }

    /**
     * 禁止获取手机SD卡信息
     */
    public void disableSdCard() {
        LinkAccountPrefs.getInstance(context).disableSdCard();
    }

    /**
     * 初始化工作线程 Handler
     * <p>
     * 工作线程从消息队列中取出 Request，执行网络 I/O 操作后
     * 将响应封装为 RequestPair 发送到主线程的 responseHandler。
     */
    private void initWorkHandler(Looper looper) {
        if (workHandler == null) {
            // Created once; later calls keep the existing handler even when a different looper is
            // passed.
            workHandler = new MessageHandler(this, looper);
        }
    }

    /**
     * 执行网络请求并将结果发送到主线程
     *
     * @param network 当前可用的移动网络（null 表示使用默认网络）
     * @param request 待执行的请求
     */
    private void sendRequest(Network network, Request request) {
        // A non-retry request goes out on the default route with getPostData. A retryable request
        // may use the cellular Network that MessageHandler obtained, and is sent with getPayload.
        if (!request.shouldRetry()) {
            RequestPair pair = new RequestPair();
            // 通过常规方式发送
            pair.setRequest(request);
            // Every send in this method uses a 10000 ms timeout, and its result always comes back
            // to the main thread as message 10002.
            pair.setResponse(httpClient.send(request.getPostData(), request.getUrl(), request.getRequestPath(), 10000, Logger.isDebug()));
            Message msg = responseHandler.obtainMessage(10002, pair);
            responseHandler.sendMessage(msg);
            return;
        }
        // 配置请求处理：本地配置齐全且 appKey 一致时，不再请求，直接广播 40210
        if (RequestTypes.isConfigRequest(request)) {
            LinkAccountPrefs config = LinkAccountPrefs.getInstance(context);
            // When force-update is set, the flag is consumed here, so only this one config request
            // bypasses the stored values.
            if (!config.isForceUpdateAppInfo()) {
                // 验证所有必要的配置项是否已存在
                String appKey = config.getAppKey();
                String cmAppid = config.getCmAppId();
                String cuAppid = config.getCuClientId();
                String ctAppid = config.getCtAppId();
                if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(cmAppid) && !TextUtils.isEmpty(cuAppid) && !TextUtils.isEmpty(ctAppid)) {
                    // A complete stored config for this same app key short-circuits the request:
                    // there is no HTTP call and no 10002 message, only the 40210 broadcast that
                    // starts a deferred pre-login.
                    if (this.appKey.equals(appKey)) {
                        Intent intent = new Intent();
                        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                        intent.putExtra("code", 40210);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return;
                    }
                }
            } else {
                config.setForceUpdateAppInfo(false);
            }
        }
        // 注入网络类型到业务请求中（0=移动网络，1=其他网络）
        if (RequestTypes.isOperatorErrorLogRequest(request) || RequestTypes.isBizReportRequest(request)) {
            try {
                JSONObject payload = request.getPayload();
                if (network != null) {
                    payload.put("network_type", 0);
                } else {
                    payload.put("network_type", 1);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        RequestPair pair = new RequestPair();
        pair.setRequest(request);
        pair.setResponse(httpClient.send(network, request.getUrl(), request.getPayload(), request.getUrl(), 10000));
        Message msg = responseHandler.obtainMessage(10002, pair);
        responseHandler.sendMessage(msg);
    }

    /**
     * 检测当前是否需要延迟预取号
     * <p>
     * appKey 未配置或运营商未知时标记为等待中，并在 5 秒后检查是否仍无法确定运营商。
     *
     * @return true 表示本次预取号已延迟或已结束，false 表示可继续预取号
     */
    private boolean prepareOperatorLookup() {
        // The operator type is read from the device again here. A stored app key together with a
        // known operator lets the pre-login go on at once.
        operatorType = DeviceUtils.getOperatorType(context);
        if (!TextUtils.isEmpty(LinkAccountPrefs.getInstance(context).getAppKey()) && operatorType != 0) {
            preLoginPending = false;
            return false;
        }
        Logger.logDebug("延迟预取号, 状态值，initSdkSuccess：" + initSdkSuccess + "，networkConnected：" + networkConnected);
        // When no app key is stored and init has not succeeded, the code either fails at once
        // because there is no network, or tries initSdk again and still defers.
        if (TextUtils.isEmpty(LinkAccountPrefs.getInstance(context).getAppKey()) && !initSdkSuccess) {
            if (!networkConnected) {
                Logger.logDebug("初始化SDK失败，直接返回");
                OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_PRE_GET_NUMBER_FAILED, 0, tokenListener, "无网络访问，请延迟预取号");
                return true;
            }
            Logger.logDebug("再次尝试初始化SDK");
            initSdk();
        }

        // Returning true defers the pre-login. If neither broadcast 40210 nor reportBizLog's
        // all-failed path sets clearTimeout within 5000 ms and the operator is still 0, the
        // listener receives a failure.
        preLoginPending = true;
        clearTimeout = false;
        responseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug("延迟预取号超时结果：operatorType:" + operatorType + ",clearTimeout:" + clearTimeout);
                if (!clearTimeout && operatorType == 0) {
                    Logger.logDebug("无法确定当前运营商");
                    OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_PRE_GET_NUMBER_FAILED, 0, tokenListener, "无法确定当前运营商，请延迟预取号");
                }
            }
        }, 5000L);
        return true;
    }

    private void startPreLoginFlow() {
        // Cleared by ActionReceiver on 40215 or by case 0 below; the operator branches leave it
        // set until that broadcast arrives.
        preLoginRunning = true;
        operatorType = DeviceUtils.getOperatorType(context);
        if (checkAbilityDisabled(ErrorCodes.ERROR_PRE_GET_NUMBER_FAILED, 0)) {
            return;
        }
        Logger.logDebug("开始预取号流程，operatorType: " + operatorType);
        // Each operator branch hands the stored timeout and listener to its client; the outcome is
        // expected to come back through broadcasts such as 40201 and 40215.
        switch (operatorType) {
            case 0:
                preLoginRunning = false;
                Logger.logDebug("无法确定当前运营商");
                OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_PRE_GET_NUMBER_FAILED, 0, tokenListener, "无法确定当前运营商");
                break;
            case 1:
                if (getChinaMobileAbility() != null) {
                    getChinaMobileAbility().preGetMobile(tokenListener, timeout);
                }
                break;
            case 2:
                if (getUnicomAltAbility() != null) {
                    getUnicomAltAbility().preLogin(tokenListener, timeout);
                } else if (getUnicomAbility() != null) {
                    getUnicomAbility().preLogin(tokenListener, timeout);
                }
                break;
            case 3:
                if ("CM".equalsIgnoreCase(LinkAccountPrefs.getInstance(context).getCtChannel())) {
                    if (getChinaMobileAltAbility() != null) {
                        getChinaMobileAltAbility().prefetchNumber(tokenListener, timeout);
                    }
                } else {
                    if (getTelecomAbility() != null) {
                        getTelecomAbility().requestAccessCode(tokenListener, timeout);
                    }
                }
                break;
        }
    }

    /**
     * 检查当前运营商能力是否已被禁用
     *
     * @param errorCode   如果禁用，回调的错误码
     * @param abilityType 业务类型（0=预取号, 1=一键登录, 2=取本机号）
     * @return true 表示能力已被禁用，false 表示可用
     */
    private boolean checkAbilityDisabled(int errorCode, int abilityType) {
        LinkAccountPrefs config = LinkAccountPrefs.getInstance(context);
        boolean disabled = false;
        // Only operators 1 to 3 can be disabled, so an unknown operator (0) always passes this
        // check.
        switch (operatorType) {
            case 1:
                if (config.isDalCm()) {
                    disabled = true;
                    Logger.logDebug("该应用移动运营商已被禁用，请联系商务同学～");
                    OperatorResultHandler.notifyFailure(errorCode, abilityType, tokenListener, "该应用移动运营商已被禁用，请联系商务同学～", operatorType);
                }
                break;
            case 2:
                if (config.isDalCu()) {
                    disabled = true;
                    Logger.logDebug("该应用联通运营商已被禁用，请联系商务同学～");
                    OperatorResultHandler.notifyFailure(errorCode, abilityType, tokenListener, "该应用联通运营商已被禁用，请联系商务同学～", operatorType);
                }
                break;
            case 3:
                if (config.isDalCt()) {
                    disabled = true;
                    Logger.logDebug("该应用电信运营商已被禁用，请联系商务同学～");
                    OperatorResultHandler.notifyFailure(errorCode, abilityType, tokenListener, "该应用电信运营商已被禁用，请联系商务同学～", operatorType);
                }
                break;
        }
        return disabled;
    }

    /**
     * 检查调用前的通用前置条件
     *
     * @param abilityType 业务类型
     * @return true 表示所有条件满足，false 表示需要拦截
     */
    private boolean checkPreconditions(int abilityType) {
        // The checks run in a fixed order and the first one that fails broadcasts its error, so
        // with no SIM the mobile-data and network checks never run.
        if (!DeviceUtils.isSimReady(context)) {
            Logger.broadcastError(ErrorCodes.ERROR_SIM_NOT_READY, abilityType, "", null);
            return false;
        }

        if (!DeviceUtils.isMobileDataEnabled(context)) {
            Logger.broadcastError(ErrorCodes.ERROR_MOBILE_DATA_OFF, abilityType, "", null);
            return false;
        }

        if (!DeviceUtils.isNetworkAvailable(context)) {
            Logger.broadcastError(ErrorCodes.ERROR_NOT_CONNECTED, abilityType, "", null);
            return false;
        }

        if (tokenListener == null) {
            // Only pre-login (ability 0) tolerates a missing listener; login and mobile-code calls
            // stop here with a logged error.
            if (abilityType != 0) {
                Logger.logErrorCode(ErrorCodes.ERROR_LISTENER_NOT_INITIALIZED, "", null);
                return false;
            }
            // 预取号场景下自动注册空监听器，避免空指针
            tokenListener = new TokenResultListener() {
                @Override
                public void onSuccess(int ability, TokenResult result, String originJson) {
                }

                @Override
                public void onFailed(int ability, String errorJson) {
                }
            };
        }

        return true;
    }

    /**
     * 小于 2000 返回 2000，大于 8000 返回 8000，其余返回 5000
     */
    private int clampTimeout(int timeoutMs) {
        // Only three results are possible: 1500 gives 2000, 3000 or 8000 gives 5000, and 8001
        // gives 8000.
        if (timeoutMs < 2000) {
            return 2000;
        } else {
            return timeoutMs > 8000 ? 8000 : 5000;
        }
    }

    private XiaowoAuthClient getUnicomAbility() {
        if (unicomAbility == null) {
            unicomAbility = XiaowoAuthClient.getInstance(context);
        }
        return unicomAbility;
    }

    private CuccAuthClient getUnicomAltAbility() {
        if (unicomAltAbility == null) {
            unicomAltAbility = CuccAuthClient.getInstance(context);
        }
        return unicomAltAbility;
    }

    private CtLoginHelper getTelecomAbility() {
        if (telecomAbility == null) {
            telecomAbility = CtLoginHelper.getInstance(context);
        }
        return telecomAbility;
    }

    private CmccLoginHelper getChinaMobileAbility() {
        if (chinaMobileAbility == null) {
            chinaMobileAbility = CmccLoginHelper.getInstance(context);
        }
        return chinaMobileAbility;
    }

    private AuthManager getChinaMobileAltAbility() {
        if (chinaMobileAltAbility == null) {
            chinaMobileAltAbility = AuthManager.getInstance(context);
        }
        return chinaMobileAltAbility;
    }

    /**
     * 上报日志
     */
    private void reportLog(final int logType) {
        // Runs on the shared executor, so the operator type read inside is the one held when the
        // task runs, not when it was submitted.
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject object = new JSONObject();
                    int ctype = 100;
                    // Maps operator 1 to channel 0, 2 to 2, 3 to 1, and 0 or any other value to
                    // 100.
                    switch (getOperatorType(LinkAccount.this)) {
                        case 0:
                            ctype = 100;
                            break;
                        case 1:
                            ctype = 0;
                            break;
                        case 2:
                            ctype = 2;
                            break;
                        case 3:
                            ctype = 1;
                            break;
                    }
                    try {
                        object.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), getAppKey(LinkAccount.this));
                        object.putOpt(ApiConstants.ReportField.LOG_TYPE.getKey(), logType);
                        object.putOpt("channel", ctype);
                        Request request = RequestFactory.createLogBizReport(getContext(LinkAccount.this), object);
                        if (!request.isReady()) {
                            if (!request.checkPrerequisites(getContext(LinkAccount.this))) {
                                handleRequest(LinkAccount.this, request);
                            }
                        }
                    } catch (JSONException exception) {
                        Logger.logInner(exception.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 注册本地广播接收器，监听 SDK 内部的各种事件通知
     */
    private void registerLocalReceiver(Context context) {
        // Each call registers a new receiver; the constructor is the only caller shown, so one is
        // registered per instance.
        ActionReceiver receiver = new ActionReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("cc.linkedme.linkaccount.MAIN_ACTION");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    /**
     * 初始化 SDK：请求域名与 IP 信息
     */
    private void initSdk() {
        // Sends the domain-ip request. A non-200 reply for this path also reaches the token
        // listener through responseHandler.
        JSONObject object = new JSONObject();
        try {
            object.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), this.appKey);
            Request request = RequestFactory.createDomainIp(object, context);
            if (!request.isReady()) {
                if (!request.checkPrerequisites(context)) {
                    handleRequest(request);
                }
            }
        } catch (JSONException e) {
            Logger.broadcastError(ErrorCodes.ERROR_INIT_FAILED, 3, "", e);
        }
    }

    /**
     * 上报业务日志
     * <p>
     * 收集各运营商的错误信息并上传至服务端
     *
     * @param originType   业务类型（6=一键登录, 7=取本机号码）
     * @param bizLogType   日志类型（为 1 时仅在全部失败后上报）
     */
    private void reportBizLog(int originType, int bizLogType) {
        try {
            if (operatorSession != null) {
                // Log type 1 is reported only after isComplete returns true. At that point a
                // deferred pre-login is ended with a failure, and clearTimeout keeps the 5000 ms
                // timer from reporting a second one.
                if (bizLogType == 1) {
                    boolean allFailed = operatorSession.isComplete();
                    Logger.logDebug("allFailed:" + allFailed);
                    if (!allFailed) {
                        // 部分失败不上报
                        return;
                    }
                    if (preLoginPending) {
                        clearTimeout = true;
                        preLoginPending = false;
                        operatorType = 0;
                        OperatorResultHandler.notifyFailureDefault(ErrorCodes.ERROR_PRE_GET_NUMBER_FAILED, 0, tokenListener, "无法确定当前运营商，请延迟预取号");
                    }
                }
                JSONObject object = new JSONObject();
                object.put("app_key", getAppKey());
                // 业务类型
                object.put("biz_type", originType);
                // 日志类型
                object.put("log_type", bizLogType);
                // 运营商错误信息
                if (operatorSession.getCmErrorInfo() != null) {
                    object.put("cm", operatorSession.getCmErrorInfo());
                }
                if (operatorSession.getCuErrorInfo() != null) {
                    object.put("cu", operatorSession.getCuErrorInfo());
                }
                if (operatorSession.getCtErrorInfo() != null) {
                    object.put("ct", operatorSession.getCtErrorInfo());
                }
                Request request = RequestFactory.createOperatorErrorLog(context, object);
                if (!request.isReady()) {
                    if (!request.checkPrerequisites(context)) {
                        handleRequest(request);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submitRequest(Request request) {
        // Applies the same isReady and checkPrerequisites guard that other methods write out
        // inline.
        if (!request.isReady() && !request.checkPrerequisites(context)) {
            handleRequest(request);
        }
    }

    /**
     * 注册 Activity 生命周期回调
     */
    @TargetApi(14)
    private void registerLifecycleCallbacks(Application application) {
        try {
            AppForegroundListener callback = new AppForegroundListener();
            application.unregisterActivityLifecycleCallbacks(callback);
            application.registerActivityLifecycleCallbacks(callback);
            lifecycleRegistered = true;
        } catch (NoSuchMethodError e) {
            // Platforms without the lifecycle API leave the flag false instead of crashing the
            // constructor.
            lifecycleRegistered = false;
        } catch (NoClassDefFoundError e) {
            lifecycleRegistered = false;
        }
    }

    /**
     * 从请求存储中取出队首请求并派发
     */
    private void processQueue() {
        try {
            // The permit is released before handleRequest so that dispatching, including its
            // offline timer, does not hold the lock. A null head is removed so that it cannot
            // block the queue.
            queueLock.acquire();
            if (requestStore.getCount() > 0) {
                Request request = requestStore.peek();
                queueLock.release();
                if (request != null) {
                    handleRequest(request);
                } else {
                    requestStore.remove(null);
                }
            } else {
                queueLock.release();
            }
        } catch (Exception e) {
            Logger.logInner(e.getMessage());
        }
    }

    private void switchOn() {
        LinkAccountPrefs.getInstance(context).setSwitchState(true);
    }

    private void switchOff() {
        LinkAccountPrefs.getInstance(context).setSwitchState(false);
    }

    private void scheduleConfigFetch() {
        // Runs on the main thread 5000 ms after construction; it resets DeviceInfo and then sends
        // the request with an empty body.
        responseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceInfo.getInstance(getContext(LinkAccount.this)).reset();
                Request request = RequestFactory.createGal(new JSONObject(), getContext(LinkAccount.this));
                if (!request.isReady()) {
                    // 检测不满足前置条件的接口检测
                    if (!request.checkPrerequisites(getContext(LinkAccount.this))) {
                        handleRequest(LinkAccount.this, request);
                    }
                }
            }
        }, 5000);
    }

    /**
     * 执行预取号流程
     */
    public static void doPreLogin(LinkAccount account) {
        // Goes straight into the flow and skips the precondition, timeout and network-readiness
        // checks that preLogin does.
        account.startPreLoginFlow();
    }

    private void handleRequest(final Request request) {
        if (workHandler == null) {
            return;
        }
        // 网络正常情况下立即执行，否则轮询等待网络连通
        if (DeviceUtils.isNetworkAvailable(context)) {
            // initSdkSuccess is set when the request is dispatched, not when a reply arrives, so a
            // later failed reply does not clear it.
            if (RequestTypes.isPreVerifyRequest(request)) {
                Logger.logDebug("网络正常：initSdkSuccess:" + initSdkSuccess);
                initSdkSuccess = true;
            }
            // 将请求放入工作线程消息队列
            Message msg = workHandler.obtainMessage(10001, request);
            workHandler.sendMessage(msg);
        } else {
            // Without network, this polls networkConnected (the monitor thread's flag) for up to
            // 6000 ms in 2000 ms steps. The first tick that sees it true sends the request once and
            // stops the timer. If it is still false at the end, the request is dropped.
            CountDownTimer timer = new CountDownTimer(6000, 2000) {

                public void onTick(long millisUntilFinished) {
                    if (isNetworkConnected(LinkAccount.this)) {
                        cancel();
                        onFinish();
                    }
                }

                public void onFinish() {
                    if (isNetworkConnected(LinkAccount.this)) {
                        if (RequestTypes.isPreVerifyRequest(request)) {
                            Logger.logDebug("网络正常：initSdkSuccess::" + isInitSdkSuccess(LinkAccount.this));
                            setInitSdkSuccess(LinkAccount.this, true);
                        }
                        Message msg = getWorkHandler(LinkAccount.this).obtainMessage(10001, request);
                        getWorkHandler(LinkAccount.this).sendMessage(msg);
                    }
                }
            };
            timer.start();
        }
    }

    /**
     * 检测移动网络是否就绪
     * <p>
     * 仅对 OPPO 机型做判断，其余机型直接返回 true。
     *
     * @return true 表示移动网络可用，false 表示需等待
     */
    private boolean isMobileNetworkReady() {
        try {
            if (!"oppo".equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }

            LinkAccountPrefs config = LinkAccountPrefs.getInstance(context);
            boolean isTablet = DeviceInfo.getInstance(context).isTablet();

            // On such tablets, before cellular is allowed, Wi-Fi is disconnected; WifiReconnectTask
            // then probes and reassociates.
            if (isTablet && DeviceUtils.hasPhonePermission(context) && !config.isAllowCellular()
                    && context.checkCallingOrSelfPermission("android.permission.CHANGE_WIFI_STATE") == PackageManager.PERMISSION_GRANTED) {
                // Disconnecting Wi-Fi here and reassociating in WifiReconnectTask lets that task's
                // probe run without Wi-Fi; a 200 reply then records cellular as allowed.
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                wifiManager.disconnect();
                Thread thread = new Thread(new WifiReconnectTask(this, wifiManager));
                thread.start();
            }
            // Returns false, and preLogin then waits 5000 ms, until allowCellular is set by
            // WifiReconnectRunnable or by a successful 40215.
            if (isTablet && !config.isAllowCellular()) {
                return false;
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return true;
    }

    /**
     * 发送 LOG_TYPE 为 0 的 verify 请求
     */
    private void fetchAuthConfig() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), appKey);
            object.put(ApiConstants.ReportField.LOG_TYPE.getKey(), 0);
            Request request = RequestFactory.createVerify(context, object);
            if (!request.isReady()) {
                // 检测不满足前置条件的接口检测
                if (!request.checkPrerequisites(context)) {
                    handleRequest(request);
                }
            }
        } catch (JSONException e) {
            Logger.logInner(e.getMessage());
        }
    }

    /**
     * 启动网络连通性监听
     * <p>
     * 独立线程每 500 毫秒检测一次服务端的可达性，直到连通为止。
     */
    private void startNetworkMonitor() {
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection connection = null;
                // Loops until the first HTTP 200 and does not stop otherwise. Each failed try
                // takes up to the 500 ms connect timeout plus a 500 ms sleep, so a server that
                // stays unreachable keeps this thread polling.
                while (!networkConnected) {
                    try {
                        URL url = new URL("https://sdk-host.example/");
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setConnectTimeout(500);
                        int responseCode = connection.getResponseCode();
                        if (responseCode == 200) {
                            networkConnected = true;
                        }
                    } catch (Throwable e) {
                        Logger.logThrowable(e);
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }

                    }
                    Logger.logInner("networkConnected is " + isNetworkConnected(LinkAccount.this));

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Logger.logThrowable(e);
                    }
                }

            }
        });
        thread.start();
    }

    /**
     * Static accessors that the helper classes in this package use to read and write the fields;
     * each setter returns the value it stores.
     */
    public static Context getContext(LinkAccount account) {
        return account.context;
    }

    public static void sendRequest(LinkAccount account, Network network, Request request) {
        account.sendRequest(network, request);
    }

    public static int getSimCardChangedExpire(LinkAccount account) {
        return account.simCardChangedExpire;
    }

    public static int setOperatorType(LinkAccount account, int operatorType) {
        account.operatorType = operatorType;
        return operatorType;
    }

    public static Handler getResponseHandler(LinkAccount account) {
        return account.responseHandler;
    }

    public static CommonIdHelper setOaidHelper(LinkAccount account, CommonIdHelper helper) {
        account.oaidHelper = helper;
        return helper;
    }

    public static CommonIdHelper getOaidHelper(LinkAccount account) {
        return account.oaidHelper;
    }

    public static int getOperatorType(LinkAccount account) {
        return account.operatorType;
    }

    public static String getAppKey(LinkAccount account) {
        return account.appKey;
    }

    public static void handleRequest(LinkAccount account, Request request) {
        account.handleRequest(request);
    }

    public static boolean isNetworkConnected(LinkAccount account) {
        return account.networkConnected;
    }

    public static boolean setNetworkConnected(LinkAccount account, boolean connected) {
        account.networkConnected = connected;
        return connected;
    }

    public static TokenResultListener getTokenListener(LinkAccount account) {
        return account.tokenListener;
    }

    public static CmccLoginHelper getChinaMobileAbility(LinkAccount account) {
        return account.getChinaMobileAbility();
    }

    public static CuccAuthClient getUnicomAltAbility(LinkAccount account) {
        return account.getUnicomAltAbility();
    }

    public static AccessCodeEntry getLoginData(LinkAccount account) {
        return account.loginData;
    }

    public static int getTimeout(LinkAccount account) {
        return account.timeout;
    }

    public static XiaowoAuthClient getUnicomAbility(LinkAccount account) {
        return account.getUnicomAbility();
    }

    public static AuthManager getChinaMobileAltAbility(LinkAccount account) {
        return account.getChinaMobileAltAbility();
    }

    public static CtLoginHelper getTelecomAbility(LinkAccount account) {
        return account.getTelecomAbility();
    }

    public static AccessCodeEntry setLoginData(LinkAccount account, AccessCodeEntry data) {
        account.loginData = data;
        return data;
    }

    public static boolean isPreLoginPending(LinkAccount account) {
        return account.preLoginPending;
    }

    public static boolean setPreLoginPending(LinkAccount account, boolean pending) {
        account.preLoginPending = pending;
        return pending;
    }

    public static boolean setClearTimeout(LinkAccount account, boolean clear) {
        account.clearTimeout = clear;
        return clear;
    }

    public static boolean isTokenRequested(LinkAccount account) {
        return account.tokenRequested;
    }

    public static void fetchAuthConfig(LinkAccount account) {
        account.fetchAuthConfig();
    }

    public static boolean setTokenRequested(LinkAccount account, boolean requested) {
        account.tokenRequested = requested;
        return requested;
    }

    public static boolean setPreLoginRunning(LinkAccount account, boolean running) {
        account.preLoginRunning = running;
        return running;
    }

    public static boolean isTokenPending(LinkAccount account) {
        return account.tokenPending;
    }

    public static boolean isMobileCodePending(LinkAccount account) {
        return account.mobileCodePending;
    }

    public static boolean setTokenPending(LinkAccount account, boolean pending) {
        account.tokenPending = pending;
        return pending;
    }

    public static boolean setMobileCodePending(LinkAccount account, boolean pending) {
        account.mobileCodePending = pending;
        return pending;
    }

    public static OperatorFailInfo getOperatorSession(LinkAccount account) {
        return account.operatorSession;
    }

    public static OperatorFailInfo setOperatorSession(LinkAccount account, OperatorFailInfo session) {
        account.operatorSession = session;
        return session;
    }

    public static void reportBizLog(LinkAccount account, int bizType, int logType) {
        account.reportBizLog(bizType, logType);
    }

    public static void reportLog(LinkAccount account, int logType) {
        account.reportLog(logType);
    }

    /**
     * Unlike getInstance(), it logs nothing when the instance is null.
     */
    public static LinkAccount getCurrentInstance() {
        return sInstance;
    }

    public static boolean isInitSdkSuccess(LinkAccount account) {
        return account.initSdkSuccess;
    }

    public static boolean setInitSdkSuccess(LinkAccount account, boolean success) {
        account.initSdkSuccess = success;
        return success;
    }

    public static Handler getWorkHandler(LinkAccount account) {
        return account.workHandler;
    }

    public static boolean isClearTimeout(LinkAccount account) {
        return account.clearTimeout;
    }
}
