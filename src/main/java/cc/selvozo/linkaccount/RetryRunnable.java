/*
 * Main-thread task that NetworkResultCallback posts after simCardChangedExpire ms. It reads the
 * operator type from the device again and overwrites LinkAccount's value, including any value
 * ActionReceiver set from login data.
 */
package cc.selvozo.linkaccount;

import cc.selvozo.linkaccount.util.DeviceUtils;

/**
 * 延迟刷新运营商类型的任务
 */
public class RetryRunnable implements Runnable {
    public final NetworkResultCallback callback;

    public RetryRunnable(NetworkResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        LinkAccount.setOperatorType(this.callback.handler.linkAccount, DeviceUtils.getOperatorType(LinkAccount.getContext(this.callback.handler.linkAccount)));
    }
}
