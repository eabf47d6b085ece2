package cc.selvozo.linkaccount;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;
import org.robolectric.RuntimeEnvironment;

/** Test support: a fresh SDK on a simulated SIM, talking to the backend stand-in. */
public final class SdkHarness {

    static final String APP_KEY = "demo-app-key";

    /** Every callback the listener heard, as "onSuccess:ability" / "onFailed:ability:json". */
    static final class Recorder implements TokenResultListener {
        final List<String> calls = new CopyOnWriteArrayList<>();
        final List<TokenResult> results = new CopyOnWriteArrayList<>();

        @Override
        public void onSuccess(int ability, TokenResult result, String originJson) {
            results.add(result);
            calls.add("onSuccess:" + ability);
        }

        @Override
        public void onFailed(int ability, String errorJson) {
            calls.add("onFailed:" + ability + ":" + errorJson);
        }

        /** The resultCode of the first onFailed call for this ability, or -1. */
        int failure(int ability) throws org.json.JSONException {
            for (String call : calls) {
                if (call.startsWith("onFailed:" + ability + ":")) {
                    return new org.json.JSONObject(call.split(":", 3)[2]).getInt("resultCode");
                }
            }
            return -1;
        }

        boolean has(String prefix) {
            for (String call : calls) {
                if (call.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
    }

    private SdkHarness() {
    }

    /** Forgets every process-wide singleton, then sets the SIM and network of this test's device. */
    public static Application device(String simOperator, String number) throws Exception {
        BackendServer.start();
        BackendServer.clearRecords();
        for (String name : new String[]{"cc.selvozo.linkaccount.LinkAccount", "cc.selvozo.linkaccount.config.LinkAccountPrefs",
                "cc.selvozo.linkaccount.util.DeviceInfo", "cc.selvozo.linkaccount.util.MobileNetworkManager",
                "cc.selvozo.linkaccount.auth.CuccAuthClient", "cc.selvozo.linkaccount.auth.XiaowoAuthClient",
                "cc.selvozo.linkaccount.auth.CmccLoginHelper", "cc.selvozo.linkaccount.auth.CtLoginHelper",
                "cc.selvozo.linkaccount.auth.AuthManager", "cc.selvozo.linkaccount.api.request.RequestStore",
                "com.cmic.gen.sdk.auth.GenAuthnHelper", "com.cmic.gen.sdk.auth.a", "com.cmic.gen.sdk.auth.c",
                "com.unicom.xiaowo.account.shield.UniAccountHelper", "android.support.v4.content.LocalBroadcastManager"}) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator(simOperator);
        shadowOf(telephony).setSimState(simOperator.isEmpty() ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setLine1Number(number);
        shadowOf(telephony).setDataEnabled(true);
        return app;
    }

    /** A second device in the same test: also forgets what the SDK stored on the first (a fresh install). */
    static Application reinstall(String simOperator, String number) throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(cc.selvozo.linkaccount.config.LinkAccountPrefs.PREFS_NAME,
                android.content.Context.MODE_PRIVATE).edit().clear().commit();
        return device(simOperator, number);
    }

    /** Runs the main looper (and lets the SDK's threads and the server work) until the condition holds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            grantCellular();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static final java.util.Set<Object> GRANTED = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    /** The device grants each cellular network request that the SDK makes. */
    public static void grantCellular() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            if (GRANTED.add(cb)) {
                cb.onAvailable(org.robolectric.shadows.ShadowNetwork.newInstance(100));
            }
        }
    }

    /** Takes the device's network down; returns the connected network, to be set back by the caller. */
    static android.net.NetworkInfo goOffline() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.DISCONNECTED, android.net.ConnectivityManager.TYPE_MOBILE, 0, true,
                android.net.NetworkInfo.State.DISCONNECTED));
        return connected;
    }

    /** The SDK started with the demo key, its config loaded from the backend. */
    static LinkAccount started(Recorder recorder) throws InterruptedException {
        return started(APP_KEY, recorder);
    }

    /** The SDK started with the given key, its config loaded from the backend. */
    static LinkAccount started(String appKey, Recorder recorder) throws InterruptedException {
        LinkAccount account = LinkAccount.getInstance(RuntimeEnvironment.getApplication(), appKey);
        account.setTokenResultListener(recorder);
        cc.selvozo.linkaccount.config.LinkAccountPrefs prefs = cc.selvozo.linkaccount.config.LinkAccountPrefs.getInstance(RuntimeEnvironment.getApplication());
        // The demo key's package is white-listed: wait for the config verify reply as well.
        await(() -> appKey.equals(prefs.getAppKey()) && (!APP_KEY.equals(appKey) || prefs.isCacheWhite()));
        return account;
    }

    /** Builds the page the SDK last started (from the application context) through its whole lifecycle. */
    static LoginAuthActivity page() {
        android.content.Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.junit.Assert.assertNotNull("no page started", intent);
        return org.robolectric.Robolectric.buildActivity(LoginAuthActivity.class, intent).setup().get();
    }

    /** What the backend stand-in received on this path, in arrival order. */
    static List<BackendServer.Record> records(String path) {
        List<BackendServer.Record> out = new java.util.ArrayList<>();
        for (BackendServer.Record r : BackendServer.records()) {
            if (r.path().equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
