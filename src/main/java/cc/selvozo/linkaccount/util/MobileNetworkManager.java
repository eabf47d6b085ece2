package cc.selvozo.linkaccount.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Obtains the cellular network for requests. One framework callback at most is registered; it
 * stays registered until releaseNetworkCallback. Each callback handed in is answered once: with
 * the cellular network when it becomes (or is) available, or with onNetworkUnavailable when none
 * comes within 5 s or the network is released first. Everything is delivered on the manager's own
 * thread.
 */
public class MobileNetworkManager {

    private static final int TIMEOUT_MS = 5000;

    private static volatile MobileNetworkManager instance;

    private final ConnectivityManager connectivity;
    private final Handler handler;
    private final List<MobileNetworkCallback> callbacks = new ArrayList<>();
    private ConnectivityManager.NetworkCallback networkCallback;
    private Network network;

    private MobileNetworkManager(Context context) {
        connectivity = context.getSystemService(ConnectivityManager.class);
        HandlerThread thread = new HandlerThread("lkme-cellular");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static MobileNetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MobileNetworkManager.class) {
                if (instance == null) {
                    instance = new MobileNetworkManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Either throws (the request could not be made; the callback is not kept) or calls back later.
     */
    public synchronized void requestMobileNetwork(final MobileNetworkCallback cb) {
        if (networkCallback == null) {
            NetworkRequest request = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();
            ConnectivityManager.NetworkCallback nc = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network n) {
                    handler.post(() -> available(this, n));
                }

                @Override
                public void onLost(Network n) {
                    handler.post(() -> lost(this, n));
                }

                @Override
                public void onUnavailable() {
                    handler.post(() -> unavailable(this));
                }
            };
            connectivity.requestNetwork(request, nc);
            networkCallback = nc;
        }
        callbacks.add(cb);
        if (network != null) {
            final Network current = network;
            handler.post(() -> deliver(cb, current));
        }
        handler.postDelayed(() -> {
            if (take(cb)) {
                cb.onNetworkUnavailable();
            }
        }, TIMEOUT_MS);
    }

    /** Removes a waiting callback; true when it was still waiting, so it is answered once. */
    private synchronized boolean take(MobileNetworkCallback cb) {
        return callbacks.remove(cb);
    }

    private void deliver(MobileNetworkCallback cb, Network n) {
        if (take(cb)) {
            cb.onNetworkAvailable(n);
        }
    }

    private void available(ConnectivityManager.NetworkCallback nc, Network n) {
        List<MobileNetworkCallback> targets;
        synchronized (this) {
            if (nc != networkCallback) {
                return;
            }
            network = n;
            targets = new ArrayList<>(callbacks);
        }
        for (MobileNetworkCallback cb : targets) {
            deliver(cb, n);
        }
    }

    private synchronized void lost(ConnectivityManager.NetworkCallback nc, Network n) {
        if (nc == networkCallback && n.equals(network)) {
            network = null;
        }
    }

    /** The framework gave up: every waiting callback falls back to the default network. */
    private void unavailable(ConnectivityManager.NetworkCallback nc) {
        synchronized (this) {
            if (nc != networkCallback) {
                return;
            }
        }
        releaseNetworkCallback();
    }

    /** Stops asking for the cellular network; requests still waiting for it use the default one. */
    public void releaseNetworkCallback() {
        List<MobileNetworkCallback> waiting;
        synchronized (this) {
            if (networkCallback != null) {
                try {
                    connectivity.unregisterNetworkCallback(networkCallback);
                } catch (RuntimeException ignored) {
                    // Already released by the framework.
                }
            }
            networkCallback = null;
            network = null;
            waiting = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        for (MobileNetworkCallback cb : waiting) {
            // Sending blocks, so it stays off the caller's thread.
            handler.post(cb::onNetworkUnavailable);
        }
    }
}
