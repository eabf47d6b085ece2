/*
 * Shares one cellular network request among any number of callers. requestMobileNetwork registers
 * the framework request only when none is outstanding, lists the caller, hands it the cached
 * network if there is one, and posts a per-caller timeout. Framework events are posted onto the
 * manager's thread and go to available, lost or unavailable, which ignore a registration that is
 * no longer current. Shared state is guarded by the instance monitor, and caller code always runs
 * outside it. unregister resets every field, so the next request starts a fresh framework
 * registration.
 */
package cc.selvozo.linkaccount.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Obtains the cellular network for requests. One framework callback at most is registered; it
 * stays registered until releaseNetworkCallback and fans each availability out to every callback
 * handed in since. A callback that gets no network within 5 s gets onNetworkUnavailable instead.
 * Everything is delivered on the manager's own thread.
 */
public class MobileNetworkManager {

    /**
     * Counted from each requestMobileNetwork call, because each call posts its own delayed
     * timeout.
     */
    private static final int TIMEOUT_MS = 5000;

    /**
     * volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile MobileNetworkManager instance;

    private final ConnectivityManager connectivity;
    private final Handler handler;
    /**
     * Every caller since the last reset, whether still waiting or already served, in request
     * order.
     */
    private final List<MobileNetworkCallback> callbacks = new ArrayList<>();
    /**
     * Identity-based, so two distinct callbacks are never merged by an equals override.
     */
    private final Set<MobileNetworkCallback> served =
            Collections.newSetFromMap(new IdentityHashMap<>());
    /**
     * Null while no framework request is outstanding; also compared against the sender of each
     * event so events from an earlier registration are dropped.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Last network the current registration reported available; null before the first report and
     * after that network is lost.
     */
    private Network network;

    private MobileNetworkManager(Context context) {
        connectivity = context.getSystemService(ConnectivityManager.class);
        // A dedicated thread, so deliveries and timeouts never run on the caller's thread or the
        // main thread.
        HandlerThread thread = new HandlerThread("lkme-cellular");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static MobileNetworkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (MobileNetworkManager.class) {
                if (instance == null) {
                    // The application context is kept so the singleton holds no Activity.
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
                    // `this` is the anonymous callback, which lets available check that the event
                    // comes from the current registration.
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
            // networkCallback is assigned only after this returns, so if requestNetwork throws,
            // nothing is kept and the next call tries again.
            connectivity.requestNetwork(request, nc);
            networkCallback = nc;
        }
        callbacks.add(cb);
        if (network != null) {
            // Captured under the lock because the field may change before the posted delivery
            // runs.
            final Network current = network;
            handler.post(() -> deliver(cb, current));
        }
        // Posted even when a network is already cached; timeout returns early for a served
        // callback. Example: request at 0 s, network at 1 s, timeout at 5 s does nothing.
        handler.postDelayed(() -> timeout(cb), TIMEOUT_MS);
    }

    private void deliver(MobileNetworkCallback cb, Network n) {
        synchronized (this) {
            // A callback dropped by timeout or unregister in the meantime gets nothing.
            if (!callbacks.contains(cb)) {
                return;
            }
            served.add(cb);
        }
        cb.onNetworkAvailable(n);
    }

    private void available(ConnectivityManager.NetworkCallback nc, Network n) {
        List<MobileNetworkCallback> targets;
        synchronized (this) {
            if (nc != networkCallback) {
                return;
            }
            network = n;
            // Copied so delivery can run without the lock while new requests change the list.
            targets = new ArrayList<>(callbacks);
        }
        for (MobileNetworkCallback cb : targets) {
            deliver(cb, n);
        }
    }

    private synchronized void lost(ConnectivityManager.NetworkCallback nc, Network n) {
        // Only the cached network is forgotten. The registration stays, so a later onAvailable
        // delivers again.
        if (nc == networkCallback && n.equals(network)) {
            network = null;
        }
    }

    private void timeout(MobileNetworkCallback cb) {
        synchronized (this) {
            if (served.contains(cb) || !callbacks.remove(cb)) {
                return;
            }
            // The last waiting caller left with nobody served, so the framework request is
            // dropped; once anyone was served it stays until releaseNetworkCallback.
            if (served.isEmpty() && callbacks.isEmpty()) {
                unregister();
            }
        }
        cb.onNetworkUnavailable();
    }

    /** The framework gave up: every callback that never had a network falls back. */
    private void unavailable(ConnectivityManager.NetworkCallback nc) {
        List<MobileNetworkCallback> targets = new ArrayList<>();
        synchronized (this) {
            if (nc != networkCallback) {
                return;
            }
            for (MobileNetworkCallback cb : callbacks) {
                if (!served.contains(cb)) {
                    targets.add(cb);
                }
            }
            // The framework request has ended, so state is reset and the next request registers
            // anew.
            unregister();
        }
        for (MobileNetworkCallback cb : targets) {
            cb.onNetworkUnavailable();
        }
    }

    /** Stops asking for the cellular network; requests still waiting for it use the default one. */
    public void releaseNetworkCallback() {
        List<MobileNetworkCallback> waiting = new ArrayList<>();
        synchronized (this) {
            for (MobileNetworkCallback cb : callbacks) {
                if (!served.contains(cb)) {
                    waiting.add(cb);
                }
            }
            unregister();
        }
        for (MobileNetworkCallback cb : waiting) {
            // Sending blocks, so it stays off the caller's thread.
            handler.post(cb::onNetworkUnavailable);
        }
    }

    private void unregister() {
        if (networkCallback != null) {
            try {
                // Exceptions are swallowed so the reset below still runs.
                connectivity.unregisterNetworkCallback(networkCallback);
            } catch (RuntimeException ignored) {
                // Already released by the framework.
            }
        }
        networkCallback = null;
        network = null;
        callbacks.clear();
        served.clear();
    }
}
