/*
 * Background task started by LinkAccount.isMobileNetworkReady right after it disconnects Wi-Fi. It
 * makes one HTTP request to the SDK server, and on a 200 reply it hands off to
 * WifiReconnectRunnable on the main thread so that cellular use is recorded as allowed.
 */
package cc.selvozo.linkaccount;

import android.net.wifi.WifiManager;

import cc.selvozo.linkaccount.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * WiFi 重连任务
 * <p>
 * 在 LinkAccount.isMobileNetworkReady() 断开 WiFi 后执行：
 * 尝试访问服务端，返回 200 时记录允许使用移动网络，最后总是 reassociate 重连 WiFi。
 */
public class WifiReconnectTask implements Runnable {
    public final WifiManager wifiManager;
    public final LinkAccount linkAccount;

    public WifiReconnectTask(LinkAccount linkAccount, WifiManager wifiManager) {
        this.linkAccount = linkAccount;
        this.wifiManager = wifiManager;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("https://sdk-host.example/");
            connection = (HttpURLConnection) url.openConnection();
            int responseCode = connection.getResponseCode();
            if (responseCode == 200) {
                // A non-200 code or an exception leaves allowCellular unchanged, so on a tablet
                // the next isMobileNetworkReady disconnects Wi-Fi and starts this task again.
                LinkAccount.getResponseHandler(this.linkAccount).post(new WifiReconnectRunnable(this));
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            this.wifiManager.reassociate();
        }
    }
}
