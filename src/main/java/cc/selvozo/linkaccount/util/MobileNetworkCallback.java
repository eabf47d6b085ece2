package cc.selvozo.linkaccount.util;

import android.net.Network;

/**
 * Result of MobileNetworkManager.requestMobileNetwork, delivered off the main thread.
 */
public interface MobileNetworkCallback {

    /** A cellular network is up; may be called again when it comes back. */
    void onNetworkAvailable(Network network);

    /** No cellular network could be obtained in time. */
    void onNetworkUnavailable();
}
