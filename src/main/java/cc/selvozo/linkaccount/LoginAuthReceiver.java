/*
 * Listens for local broadcasts on the login action that LoginAuthActivity registers, and maps the
 * int "code" extra to tasks run on the UI thread: 40202 finishes the page, 40208 resets the login
 * button, 40218 forwards the intent to rebuild the page. Any other code, including a missing extra
 * read as -1, is ignored.
 */
package cc.selvozo.linkaccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 授权页面代理事件接收器：
 * （1）关闭授权页
 * （2）重置登录按钮状态
 * （3）更新授权页
 */
public class LoginAuthReceiver extends BroadcastReceiver {
    public final LoginAuthActivity activity;

    public LoginAuthReceiver(LoginAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int code = intent.getIntExtra("code", -1);
            switch (code) {
                case 40202:
                    activity.runOnUiThread(new FinishActivityRunnable(this));
                    break;
                case 40208:
                    activity.runOnUiThread(new ResetLoginStateRunnable(this));
                    break;
                case 40218:
                    activity.runOnUiThread(new ForwardIntentRunnable(this, intent));
                    break;
            }
        }
    }
}
