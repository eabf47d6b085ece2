/*
 * Continuation of MessageHandler's request for a cellular network: it receives the Network, or
 * hears that none is available, from MobileNetworkManager. While the request has not succeeded, it
 * sends it through LinkAccount.sendRequest, over that network or over the default route. Once the
 * request reports success, it only refreshes LinkAccount's operator type, and defers the refresh
 * through RetryRunnable by simCardChangedExpire ms when that value is positive.
 */
package cc.selvozo.linkaccount;

import android.net.Network;

import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.util.DeviceUtils;
import cc.selvozo.linkaccount.util.MobileNetworkCallback;

/**
 * 移动网络结果回调
 * <p>
 * 行为：
 * - 请求尚未成功：通过获取到的网络发送请求
 * - 请求已成功：
 * - 有 simCardChangedExpire 配置 -> 延迟后刷新运营商类型
 * - 否则直接刷新运营商类型
 */
public class NetworkResultCallback implements MobileNetworkCallback {

    /** 关联的请求 */
    public final Request request;

    /** 所属消息处理器 */
    public final MessageHandler handler;

    public NetworkResultCallback(MessageHandler handler, Request request) {
        this.handler = handler;
        this.request = request;
    }

    @Override
    public void onNetworkAvailable(Network network) {
        // A request that already succeeded is never sent again here; the network callback then
        // only updates the operator type.
        if (!request.isSucceeded()) {
            // 请求尚未成功，使用获取到的移动网络发送
            LinkAccount.sendRequest(handler.linkAccount, network, request);
            return;
        }

        if (LinkAccount.getSimCardChangedExpire(handler.linkAccount) > 0) {
            // 配置了 SIM 卡变化时间 -> 延迟后刷新
            LinkAccount.getResponseHandler(handler.linkAccount).postDelayed(new RetryRunnable(this), LinkAccount.getSimCardChangedExpire(handler.linkAccount));
            return;
        }

        // 直接刷新运营商类型
        LinkAccount.setOperatorType(handler.linkAccount, DeviceUtils.getOperatorType(LinkAccount.getContext(handler.linkAccount)));
    }

    @Override
    public void onNetworkUnavailable() {
        // 移动网络不可用，回退到默认网络发送
        LinkAccount.sendRequest(handler.linkAccount, null, request);
    }
}
