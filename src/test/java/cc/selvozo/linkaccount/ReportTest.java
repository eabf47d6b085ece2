/*
 * Checks where and how the SDK's reports reach the backend. This covers the operator-error,
 * install and behaviour logs after a carrier failure, a request made offline that goes out once
 * the network returns, and the network_type a behaviour log records. By the tests' expectations,
 * network_type 0 goes with the granted cellular network and 1 with the default network. Cellular
 * grants come from SdkHarness.await, so behaviourNetwork avoids them to leave a request pending,
 * while the RefusingConnectivity shadow makes the request throw instead. The last test swaps the
 * SIM operator and fires the network callbacks again to time the carrier refresh against the
 * SIM-change delay.
 */
package cc.selvozo.linkaccount;

import static cc.selvozo.linkaccount.SdkHarness.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;

import backend.BackendServer;

/** Reports: behaviour log, operator-error log, the network they travel on, and its SIM-change delay. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Path of the behaviour log; its log_type field tells the kinds apart.
     */
    private static final String BEHAVIOUR = "/api/v1/log/report";

    /** A device that refuses cellular requests, as without CHANGE_NETWORK_STATE. */
    @Implements(ConnectivityManager.class)
    public static class RefusingConnectivity extends ShadowConnectivityManager {
        @Implementation
        @Override
        protected void requestNetwork(NetworkRequest request, ConnectivityManager.NetworkCallback callback) {
            // Thrown straight from the request, so the SDK gets no network from it and must go on
            // without a callback.
            throw new SecurityException("CHANGE_NETWORK_STATE");
        }
    }

    /** The network_type of the first behaviour log of this log type, once it arrives. */
    private static int behaviourNetwork(int logType) throws Exception {
        BooleanSupplier arrived = () -> records(BEHAVIOUR).stream().anyMatch(r -> r.body().optInt("log_type") == logType);
        // At most 100 rounds of 1000 simulated ms each, well past the 5 s timeout. If nothing
        // arrives, findFirst().get() below throws.
        for (int i = 0; i < 100 && !arrived.getAsBoolean(); i++) {
            // No grants here: a cellular request stays pending until the manager's 5 s timeout.
            SdkHarness.await(() -> true);
            // Real time for the SDK's worker threads and the server to deliver what the idle
            // released.
            Thread.sleep(50);
            if (!arrived.getAsBoolean()) {
                SdkHarness.advance(1000);
            }
        }
        return records(BEHAVIOUR).stream().filter(r -> r.body().optInt("log_type") == logType)
                .findFirst().get().body().getInt("network_type");
    }

    @Test
    public void carrierFailureSendsOperatorErrorLogOverCellular() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        LinkAccount account = SdkHarness.started(recorder);
        account.preLogin(5000);
        SdkHarness.await(() -> recorder.has("onSuccess:0"));
        // The number is cleared only after the pre-login succeeded, so the mobile code is what
        // fails, with 10007.
        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("");
        account.getMobileCode(5000);
        // All three are awaited because the logs travel apart from the listener callback.
        SdkHarness.await(() -> recorder.has("onFailed") && !records("/api/v1/log/operator").isEmpty()
                && !records("/api/v1/log/install").isEmpty());

        assertEquals(10007, recorder.failure(2));
        JSONObject log = records("/api/v1/log/operator").get(0).body();
        assertEquals(7, log.getInt("biz_type"));
        assertEquals(2, log.getInt("log_type"));
        assertTrue(log.toString(), log.getString("cu").contains("phone number unavailable"));
        // await grants every cellular request, so the operator log and each behaviour log below
        // record network_type 0.
        assertEquals(0, log.getInt("network_type"));
        assertEquals(10007, records("/api/v1/log/install").get(0).body().getInt("status"));
        for (BackendServer.Record r : records(BEHAVIOUR)) {
            assertEquals(r.body().toString(), 0, r.body().getInt("network_type"));
        }
        // At least one behaviour log of type 1 must have been sent, the type the refused-cellular
        // test also sees after a pre-login.
        assertTrue(records(BEHAVIOUR).stream().anyMatch(r -> r.body().optInt("log_type") == 1));
    }

    @Test
    public void requestMadeOfflineGoesOutOnceWhenTheNetworkReturns() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        LinkAccount account = SdkHarness.started(new SdkHarness.Recorder());
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo connected = SdkHarness.goOffline();
        // The monitor already sees the server, so the first tick sends the request.
        LinkAccount.handleRequest(account, cc.selvozo.linkaccount.api.request.RequestFactory.createInstall(app, new JSONObject()));
        // Six simulated seconds pass while offline before the network is put back.
        SdkHarness.advance(6000);
        shadowOf(cm).setActiveNetworkInfo(connected);
        // Both go over the default network from one work thread, so the install logs arrive first.
        LinkAccount.handleRequest(account, cc.selvozo.linkaccount.api.request.RequestFactory.createAccurateInfo(app, new JSONObject()));
        // Waiting for the later request and then counting installs shows the request made offline
        // went out exactly once.
        SdkHarness.await(() -> !records("/api/v1/accurate-info").isEmpty());
        assertEquals(1, records("/api/v1/log/install").size());
    }

    @Test
    public void reportsUseDefaultNetworkWhenMobileDataIsOffOrCellularNeverComes() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        // With data off, no cellular network is used, and the first type-0 behaviour log reports
        // the default network.
        shadowOf(app.getSystemService(TelephonyManager.class)).setDataEnabled(false);
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        LinkAccount.getInstance(app, SdkHarness.APP_KEY).setTokenResultListener(recorder);
        assertEquals(1, behaviourNetwork(0));

        // reinstall turns data back on. behaviourNetwork never grants cellular, so the log waits
        // out the timeout and falls back to the default network.
        SdkHarness.reinstall("46001", "13812345678");
        // No listener this time: the type-0 log needs only the instance to exist.
        LinkAccount.getInstance(app, SdkHarness.APP_KEY);
        assertEquals(1, behaviourNetwork(0));
    }

    @Test
    @Config(shadows = RefusingConnectivity.class)
    public void reportsUseDefaultNetworkWhenTheCellularRequestFails() throws Exception {
        SdkHarness.device("46001", "13812345678");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        SdkHarness.started(recorder).preLogin(5000);
        // The behaviour log goes on the default network after the refused request, and the
        // pre-login still succeeds.
        assertEquals(1, behaviourNetwork(1));
        SdkHarness.await(() -> recorder.has("onSuccess:0"));
    }

    @Test
    public void regainedCellularNetworkRefreshesTheCarrierAfterTheSimChangeDelay() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        LinkAccount account = SdkHarness.started(recorder);
        // 3000 ms is the delay that the check at the end measures.
        account.setSimCardChangedExpire(3000);
        account.preLogin(5000);
        SdkHarness.await(() -> recorder.has("onSuccess:0"));
        // Type 2 for the 46001 SIM; after the switch to 46000 the test waits for type 1.
        assertEquals(2, LinkAccount.getOperatorType(account));

        // A new SIM, and with it a new cellular network for the requests that already went out.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        for (ConnectivityManager.NetworkCallback cb : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            // Network id 101 differs from the 100 that grantCellular hands out, so the SDK sees a
            // new network.
            cb.onAvailable(ShadowNetwork.newInstance(101));
        }
        long start = SystemClock.uptimeMillis();
        SdkHarness.await(() -> {
            // Each poll moves the clock 100 ms, so the delay can pass while await waits in real
            // time.
            SdkHarness.advance(100);
            return LinkAccount.getOperatorType(account) == 1;
        });
        // Simulated uptime, which only advance moves, must show the full delay passed before the
        // operator changed.
        assertTrue(SystemClock.uptimeMillis() - start >= 3000);
    }
}
