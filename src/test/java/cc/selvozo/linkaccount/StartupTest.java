/*
 * Covers the SDK's start-up and its configuration. This includes the config chain of domain,
 * status, info and verify requests, how config replies land in LinkAccountPrefs, a refetch on a
 * version change, bad app keys, and the delayed GAL request with its verify log. Most tests reset
 * state with SdkHarness.device and then wait on prefs or backend records rather than on fixed
 * times. IdProvider is registered as a content provider so the SDK can read an OAID from it. The
 * GAL test turns off the BSSID and SD-card fields before the timer fires and reads them back from
 * the tab-separated record.
 */
package cc.selvozo.linkaccount;

import static cc.selvozo.linkaccount.SdkHarness.records;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import backend.BackendServer;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;

/** The constructor's chain, the config refetch, bad keys, the 5 s GAL request and its report settings. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    /**
     * Paths of the four config requests, listed in the order the start chain sends them.
     */
    private static final String DOMAIN = "/api/v1/domain-ip", STATUS = "/api/v1/config/status",
            INFO = "/api/v1/config/info", VERIFY = "/api/v1/config/verify";

    @Test
    public void startChainStoresConfigAndResumesAnEarlyPreLogin() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        // Registers IdProvider under the authority the SDK queries, so the OAID check at the end
        // has a value.
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        LinkAccount account = LinkAccount.getInstance(app, "demo-app-key");
        account.setTokenResultListener(recorder);
        LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(app);
        // No app key is stored before the config reply, so the pre-login below starts before the
        // SDK is ready.
        assertEquals("", prefs.getAppKey());
        // Not preceded by a wait: the pre-login must be held and then resumed once config info
        // arrives.
        account.preLogin(5000);
        SdkHarness.await(() -> recorder.has("onSuccess:0") || recorder.has("onFailed"));

        assertEquals(recorder.calls.toString(), "onSuccess:0", recorder.calls.get(0));
        assertEquals("CU", recorder.results.get(0).getOperatorType());
        assertEquals("138****5678", LinkAccount.getLoginData(account).getMobile());
        // The verify reply may come after the config info that resumed the pre-login.
        SdkHarness.await(prefs::isCacheWhite);
        // Only the four config paths are kept from all records, so logs sent in between do not
        // disturb the order check.
        List<String> chain = new ArrayList<>();
        for (BackendServer.Record r : BackendServer.records()) {
            if (List.of(DOMAIN, STATUS, INFO, VERIFY).contains(r.path())) {
                chain.add(r.path());
            }
        }
        assertEquals(List.of(DOMAIN, STATUS, INFO, VERIFY), chain);
        assertEquals("demo-app-key", prefs.getAppKey());
        assertEquals("300011000001", prefs.getCmAppId());
        assertEquals("300011000002", prefs.getCmthAppId());
        assertEquals("8138000001", prefs.getCtAppId());
        assertEquals("99160001", prefs.getCuClientId());
        assertEquals("cu-online-demo", prefs.getCuApiKey());
        assertEquals("CM", prefs.getCtChannel());
        // The OAID is read asynchronously, so it is awaited rather than read at once.
        SdkHarness.await(() -> !prefs.getOaid().isEmpty());
        assertEquals("oaid-of-this-device", prefs.getOaid());
    }

    @Test
    public void configInfoWithoutACarrierSectionStoresTheRest() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        // Started first so the reply below replaces a config that is already stored.
        LinkAccount account = SdkHarness.started(new SdkHarness.Recorder());
        // An app not set up for the mobile carrier: no cmcc and cmth sections.
        JSONObject body = new JSONObject().put("configVersion", 22).put("appKey", "demo-app-key").put("ctChannel", "CT")
                .put("ctcc", "{\"appId\":\"8138000009\"}").put("cucc", "{\"clientId\":\"99160009\"}")
                .put("dal", new JSONObject().put("cu", true));
        // The header and body are JSON encoded as strings inside the reply, as are the ctcc and
        // cucc sections, while dal stays an object.
        String reply = new JSONObject().put("header", "{\"code\":200}").put("body", body.toString()).toString();
        // onResponse is called directly, with no network involved, so the prefs reflect only this
        // reply.
        new cc.selvozo.linkaccount.request.ConfigInfoRequest(app, new JSONObject())
                .onResponse(new cc.selvozo.linkaccount.api.request.ApiResponse(200, "", reply), account);
        LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(app);
        assertEquals(22, (int) prefs.getConfigVersion());
        // The missing cmcc section leaves the CM app id empty and does not stop the rest from
        // being stored.
        assertEquals("", prefs.getCmAppId());
        assertEquals("8138000009", prefs.getCtAppId());
        assertEquals("99160009", prefs.getCuClientId());
        assertTrue(prefs.isDalCu());
        assertEquals("CT", prefs.getCtChannel());
    }

    /** The device's OAID provider. */
    public static class IdProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row with a single value column for any query, whatever the uri or
            // selection.
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"oaid-of-this-device"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is only read from: its write methods change nothing and report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void changedConfigVersionRefetchesConfigInfo() throws Exception {
        Application app = SdkHarness.device("46003", "13312345678");
        SdkHarness.started("dal-app-key", new SdkHarness.Recorder());
        // The second config info request is the refetch; waiting for it ensures the new version is
        // stored.
        SdkHarness.await(() -> records(INFO).size() == 2);
        // The status request sent version 20 and the stored version is now 21, the change that led
        // to the refetch.
        assertEquals(20, records(STATUS).get(0).body().getInt("config_version"));
        LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(app);
        assertEquals(21, (int) prefs.getConfigVersion());
        assertTrue(prefs.isDalCu());
        assertEquals("CT", prefs.getCtChannel());
        // Unlike the demo key, this key's config does not mark the cache white.
        assertFalse(prefs.isCacheWhite());
    }

    @Test
    public void badAppKeysReachTheListener() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        // An unknown key fails on ability 3 with 10000, and its message carries the server's 403.
        LinkAccount.getInstance(app, "no-such-key").setTokenResultListener(recorder);
        SdkHarness.await(() -> recorder.has("onFailed"));
        assertEquals(10000, recorder.failure(3));
        assertTrue(recorder.calls.get(0), recorder.calls.get(0).contains("403"));

        recorder.calls.clear();
        // An empty key returns no instance, yet the recorder set on the earlier instance still
        // hears 10003.
        assertNull(LinkAccount.getInstance(app, ""));
        SdkHarness.await(() -> recorder.has("onFailed"));
        assertEquals(10003, recorder.failure(3));
    }

    @Test
    public void galRequestAfterFiveSecondsStoresGalConfigAndSendsVerifyLog() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        // A BSSID is set so that its absence from the record comes from the setting, not from
        // missing Wi-Fi data.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setBSSID("02:00:00:00:00:01");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        LinkAccount account = SdkHarness.started(new SdkHarness.Recorder());
        // Both settings are made before the 5 s timer fires, so the verify record already follows
        // them.
        account.disableWifiBssid();
        account.disableSdCard();
        LinkAccountPrefs prefs = LinkAccountPrefs.getInstance(app);
        // Nothing is sent before the clock moves: the GAL request waits 5000 simulated ms.
        assertTrue(records("/api/v1/gal").isEmpty());
        assertFalse(prefs.isGal());

        SdkHarness.advance(5000);
        SdkHarness.await(() -> !records("/api/v1/verify").isEmpty());
        assertTrue(prefs.isGal());
        // The reply's request interval, 5, is stored along with the GAL flag.
        assertEquals(5, prefs.getGalRequestInterval());
        BackendServer.Record verify = records("/api/v1/verify").get(0);
        // The verify body holds one field; its content is a tab-separated line that the checks
        // below read by index.
        assertEquals(1, verify.body().length());
        String[] fields = verify.content().split("\t");
        assertEquals("1", fields[0]);
        assertEquals("2", fields[1]);
        assertEquals("demo-app-key", fields[3]);
        assertEquals("android1.0.50", fields[4]);
        assertEquals(app.getPackageName(), fields[10]);
        // The settings keep the SD card state and the Wi-Fi BSSID out of the record.
        assertEquals("-", fields[7]);
        // The Wi-Fi object keeps only the SSID, here the platform's unknown-SSID placeholder, and
        // no BSSID.
        assertEquals("{\"ssid\":\"<unknown ssid>\"}", new JSONObject(fields[15]).getJSONObject("w").toString());
    }
}
