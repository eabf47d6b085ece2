/*
 * Drives the SDK's pre-login and mobile-code calls on a simulated device and checks what reaches
 * the token listener. Each test resets singletons through SdkHarness.device or reinstall and
 * starts the SDK. It then polls the Recorder with SdkHarness.await until a callback arrives. One
 * test walks through every carrier case, and one toggles data, network, SIM state and operator in
 * turn to collect failure codes. One calls the mobile code without a pre-login, and one fetches
 * the accurate id with the backend up and then down.
 */
package cc.selvozo.linkaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cc.selvozo.linkaccount.callback.AccurateResultListener;
import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;

/** Pre-login on each carrier and its failures, the mobile code, the accurate id. */
@RunWith(RobolectricTestRunner.class)
public class PreLoginTest {

    /** Pre-login, then the mobile code, on a started SDK; returns the code's access token. */
    private static String preLoginThenMobileCode(LinkAccount account, SdkHarness.Recorder recorder,
                                                 String operator, String masked) throws Exception {
        // Ability 0 is pre-login. Waiting for either outcome, not success alone, lets a failure
        // show up in the assertion message instead of ending in a timeout.
        account.preLogin(5000);
        SdkHarness.await(() -> recorder.has("onSuccess:0") || recorder.has("onFailed"));
        // Using the call list as the message prints every callback, including a failure's JSON,
        // when the first one is not the success.
        assertEquals(recorder.calls.toString(), "onSuccess:0", recorder.calls.get(0));
        assertEquals(operator, recorder.results.get(0).getOperatorType());
        // The masked number comes from the login data the pre-login stored, for example
        // 139****5678 for 13912345678.
        assertEquals(masked, LinkAccount.getLoginData(account).getMobile());
        account.getMobileCode(5000);
        // The mobile code reports on ability 2, so its callback is the second entry, after the
        // pre-login's.
        SdkHarness.await(() -> recorder.calls.size() > 1);
        assertEquals(recorder.calls.toString(), "onSuccess:2", recorder.calls.get(1));
        TokenResult code = recorder.results.get(1);
        assertEquals(operator, code.getOperatorType());
        return code.getAccessToken();
    }

    @Test
    public void eachCarrierPreLoginsAndGivesMobileCode() throws Exception {
        // {SIM operator, number, app key, operator type, masked number, appId after '#'}; the dal key
        // comes last, as its config refetch may still be answered after its case ends.
        String[][] cases = {
                {"46000", "13912345678", "demo-app-key", "CM", "139****5678", "300011000001"},
                {"46001", "13812345678", "demo-app-key", "CU", "138****5678", "cu-online-demo"},
                {"46001", "13812345678", "xiaowo", "CU", "138****5678", "99160001"},
                {"46003", "13312345678", "demo-app-key", "CT", "133****5678", "300011000002"},
                {"46003", "13312345678", "dal-app-key", "CT", "133****5678", "8138000011"},
        };
        // Each case reinstalls, which clears stored prefs, so one case's config cannot carry into
        // the next.
        for (String[] c : cases) {
            Application app = SdkHarness.reinstall(c[0], c[1]);
            SdkHarness.Recorder recorder = new SdkHarness.Recorder();
            boolean xiaowo = c[2].equals("xiaowo");
            // The xiaowo case still starts on the demo key; the flag only selects the CU API key
            // change below.
            LinkAccount account = SdkHarness.started(xiaowo ? "demo-app-key" : c[2], recorder);
            if (xiaowo) {
                // A config without the online API key: the unicom "shield" client serves the SIM.
                LinkAccountPrefs.getInstance(app).setCuApiKey("");
            }
            String token = preLoginThenMobileCode(account, recorder, c[3], c[4]);
            // The token must end in '#' plus the appId and hold something before it. For 99160001
            // it must end in #99160001 and be longer than 9 characters.
            assertTrue(c[2] + " " + token, token.endsWith("#" + c[5]) && token.length() > c[5].length() + 1);
        }
    }

    @Test
    public void preLoginFailuresReachTheListener() throws Exception {
        Application app = SdkHarness.device("46001", "13812345678");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        LinkAccount account = SdkHarness.started(recorder);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);

        // Each failure comes from one change that is undone before the next, so each code belongs
        // to a single cause: data off gives 10019.
        shadowOf(telephony).setDataEnabled(false);
        assertEquals(10019, failedPreLogin(account, recorder));
        shadowOf(telephony).setDataEnabled(true);
        // goOffline hands back the connected network so the next step can restore it; offline
        // gives 10018.
        NetworkInfo connected = SdkHarness.goOffline();
        assertEquals(10018, failedPreLogin(account, recorder));
        shadowOf(cm).setActiveNetworkInfo(connected);
        // An absent SIM gives 10015.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertEquals(10015, failedPreLogin(account, recorder));
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator("31026");
        // Cleared here, not in failedPreLogin, because this pre-login is started and the clock
        // moved on 5000 ms before waiting. Passing null then only waits and reads the code, 10005
        // for this operator.
        recorder.calls.clear();
        account.preLogin(5000);
        SdkHarness.advance(5000);
        assertEquals(10005, failedPreLogin(null, recorder));

        // A fresh install on the dal key gives a second 10005, and this time its message text is
        // checked as well.
        SdkHarness.reinstall("46001", "13812345678");
        recorder = new SdkHarness.Recorder();
        account = SdkHarness.started("dal-app-key", recorder);
        assertEquals(10005, failedPreLogin(account, recorder));
        assertTrue(recorder.calls.get(0), recorder.calls.get(0).contains("联通运营商已被禁用"));
    }

    /** Starts a pre-login (unless account is null) and returns the code of the failure it ends in. */
    private static int failedPreLogin(LinkAccount account, SdkHarness.Recorder recorder) throws Exception {
        // A null account skips the start, for callers that already began the pre-login themselves.
        if (account != null) {
            recorder.calls.clear();
            account.preLogin(5000);
        }
        SdkHarness.await(() -> recorder.has("onFailed") || recorder.has("onSuccess"));
        // failure(0) reads only pre-login failures and returns -1 if the callback was a success.
        return recorder.failure(0);
    }

    @Test
    public void mobileCodeWithoutPreLoginFails() throws Exception {
        SdkHarness.device("46001", "13812345678");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        SdkHarness.started(recorder).getMobileCode(5000);
        SdkHarness.await(() -> recorder.has("onFailed"));
        // Without a stored pre-login, the mobile code ends in 10011 on ability 2.
        assertEquals(10011, recorder.failure(2));
    }

    @Test
    public void accurateIdComesFromTheServerAfterPreLogin() throws Exception {
        SdkHarness.device("46000", "13912345678");
        // An array, because the lambda below can only capture effectively final locals but must
        // hand back both values.
        String[] answer = new String[2];
        LinkAccount account = SdkHarness.started(new SdkHarness.Recorder());
        AccurateResultListener listener = (id, msg) -> {
            answer[0] = id;
            answer[1] = msg;
        };
        account.getAccurateId(listener);
        SdkHarness.await(() -> answer[0] != null);
        // An empty message marks success, and the id is 32 lowercase hex characters.
        assertEquals("", answer[1]);
        assertTrue(answer[0], answer[0].matches("[0-9a-f]{32}"));
        // The backend record shows the request sent the masked number under insensitive_number.
        assertEquals("139****5678", SdkHarness.records("/api/v1/accurate-info").get(0).body().getString("insensitive_number"));

        // Without the backend, the request fails in transport and the listener still hears of it.
        answer[0] = null;
        backend.BackendServer.stop();
        try {
            account.getAccurateId(listener);
            SdkHarness.await(() -> answer[0] != null);
        } finally {
            // Restarted in finally so a failed wait cannot leave later tests without the backend.
            backend.BackendServer.start();
        }
        // On a transport failure the id is empty and the message carries the error.
        assertEquals("", answer[0]);
        assertTrue(answer[1], !answer[1].isEmpty());
    }
}
