/*
 * Finishes the receiver's authorization activity; LoginAuthReceiver posts it to the UI thread on
 * code 40202.
 */
package cc.selvozo.linkaccount;

/**
 * 授权页面接收器执行任务：关闭授权页
 */
public class FinishActivityRunnable implements Runnable {

    public final LoginAuthReceiver receiver;

    public FinishActivityRunnable(LoginAuthReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.finish();
    }
}
