/*
 * Undoes the login click's busy state: hides the progress view and re-enables the login button
 * that LoginAuthActivity disabled before broadcasting code 40206.
 */
package cc.selvozo.linkaccount;

import android.view.View;

/**
 * 授权页面接收器执行任务：重置登录按钮状态
 */
public class ResetLoginStateRunnable implements Runnable {

    public final LoginAuthReceiver receiver;

    public ResetLoginStateRunnable(LoginAuthReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.activity.findViewById(R.id.linkaccount_progress_view).setVisibility(View.GONE);
        receiver.activity.findViewById(R.id.linkaccount_login_btn).setEnabled(true);
    }
}
