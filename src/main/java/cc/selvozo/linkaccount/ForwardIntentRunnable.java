/*
 * Logs, then hands the received intent to LoginAuthActivity.forwardIntent, which re-reads phone
 * number and operator type and rebuilds the page; LoginAuthReceiver runs it on the UI thread for
 * code 40218.
 */
package cc.selvozo.linkaccount;

import android.content.Intent;

import cc.selvozo.linkaccount.util.Logger;

/**
 * 授权页面接收器执行任务：转发数据给授权页以更新授权页
 */

public class ForwardIntentRunnable implements Runnable {

    public final LoginAuthReceiver receiver;
    public final Intent intent;

    public ForwardIntentRunnable(LoginAuthReceiver receiver, Intent intent) {
        this.receiver = receiver;
        this.intent = intent;
    }

    @Override
    public void run() {
        Logger.logInner("更新 Auth Activity");
        LoginAuthActivity.forwardIntent(receiver.activity, intent);
    }
}
