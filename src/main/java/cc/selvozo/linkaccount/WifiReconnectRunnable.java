/*
 * Posted to the main-thread handler by WifiReconnectTask after its probe returned 200. It records
 * in LinkAccountPrefs that cellular use is allowed, which makes isMobileNetworkReady return true
 * from then on.
 */
package cc.selvozo.linkaccount;

import cc.selvozo.linkaccount.config.LinkAccountPrefs;

public class WifiReconnectRunnable implements Runnable {

    public final WifiReconnectTask task;

    public WifiReconnectRunnable(WifiReconnectTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        LinkAccountPrefs config = LinkAccountPrefs.getInstance(LinkAccount.getContext(this.task.linkAccount));
        config.setAllowCellular(true);
    }
}
