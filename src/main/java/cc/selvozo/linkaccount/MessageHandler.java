/*
 * Runs on the SDK worker thread and decides how each 10001 request leaves the device. Verify
 * requests go out only when the prefs isWork flag is set, and their body is rebuilt by
 * LogFormatter first. Non-retry requests, and any request while mobile data is off, go straight to
 * LinkAccount.sendRequest with no Network. Retryable requests ask MobileNetworkManager for a
 * cellular network and continue in NetworkResultCallback, and fall back to the default route if
 * that call throws.
 */
package cc.selvozo.linkaccount;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cc.selvozo.linkaccount.request.RequestTypes;
import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.util.DeviceUtils;
import cc.selvozo.linkaccount.util.LogFormatter;
import cc.selvozo.linkaccount.util.MobileNetworkManager;

/**
 * 后台工作线程的消息处理器
 * <p>
 * 处理 10001 类型消息，执行请求派发逻辑：
 * - Verify 请求仅在配置允许时发送
 * - 可重试请求在移动数据开启时通过移动网络发送
 * - 其余请求或获取移动网络失败时使用默认网络发送
 */
public class MessageHandler extends Handler {

    /** 关联的 LinkAccount 实例 */
    public final LinkAccount linkAccount;

    public MessageHandler(LinkAccount linkAccount, Looper looper) {
        super(looper);
        this.linkAccount = linkAccount;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != 10001) {
            return;
        }

        Request request;
        try {
            request = (Request) message.obj;

            if (RequestTypes.isVerifyRequest(request)) {
                LinkAccountPrefs config = LinkAccountPrefs.getInstance(LinkAccount.getContext(this.linkAccount));

                // A skipped verify request produces no 10002 message, so neither its onResponse
                // nor its onError ever runs.
                if (config.isWork()) {
                    request.setPost(LogFormatter.buildReportPayload(request.getPost()));
                } else {
                    // 不满足条件，跳过请求不执行
                    return;
                }
            }

            if (!request.shouldRetry() || !DeviceUtils.isMobileDataEnabled(LinkAccount.getContext(this.linkAccount))) {
                // 直接使用默认网络发送
                LinkAccount.sendRequest(this.linkAccount, null, request);
                return;
            }
        } catch (Exception exception) {
            // A bad message object or a failure before sending drops the request without any
            // callback.
            return;
        }

        try {
            // 获取移动网络后发送
            MobileNetworkManager manager = MobileNetworkManager.getInstance(LinkAccount.getInstance().getApplicationContext());
            manager.requestMobileNetwork(new NetworkResultCallback(this, request));
        } catch (Exception exception) {
            // 获取移动网络失败，使用默认网络发送
            try {
                LinkAccount.sendRequest(this.linkAccount, null, request);
            } catch (Exception e) {
                // 忽略
            }
        }
    }
}
