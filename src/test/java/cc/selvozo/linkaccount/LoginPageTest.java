/*
 * Robolectric tests that drive LoginAuthActivity on a set-up SIM. start builds the device, starts
 * the SDK, records every MAIN_ACTION broadcast code, turns on the default page and, if asked,
 * pre-logs in and waits. The tests check the masked number, ticked and unticked login, how back,
 * switch and a removed SIM end the page, closing the loading view, refreshing the number,
 * quitting, and a direct login with no page.
 */
package cc.selvozo.linkaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cc.selvozo.linkaccount.config.LinkAccountPrefs;
import cc.selvozo.linkaccount.util.ApiConstants;

/** The authorisation page through the real Activity, on a China Mobile SIM. */
@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    private final SdkHarness.Recorder recorder = new SdkHarness.Recorder();
    /** Codes of the SDK's MAIN_ACTION broadcasts, in order. */
    private final List<Integer> codes = new CopyOnWriteArrayList<>();
    private Application app;
    private LinkAccount account;

    private void start(boolean preLogin) throws Exception {
        app = SdkHarness.device("46000", "13812345678");
        account = SdkHarness.started(recorder);
        // Registered before any SDK call so every broadcast code is captured.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // -1 when a broadcast has no code.
                codes.add(intent.getIntExtra("code", -1));
            }
        }, new IntentFilter("cc.linkedme.linkaccount.MAIN_ACTION"));
        account.useDefaultAuthActivity(true);
        // With a pre-login, its success is onSuccess:0, so getLoginToken's success becomes
        // onSuccess:1.
        if (preLogin) {
            account.preLogin(5000);
            SdkHarness.await(() -> recorder.has("onSuccess:0"));
        }
    }

    private static String text(LoginAuthActivity page, int containerId) {
        return ((TextView) ((ViewGroup) page.findViewById(containerId)).getChildAt(0)).getText().toString();
    }

    private int failure(int index) throws Exception {
        // The split limit of 3 keeps colons inside the JSON intact:
        // "onFailed:1:{\"resultCode\":10010}" gives 10010.
        return new JSONObject(recorder.calls.get(index).split(":", 3)[2]).getInt("resultCode");
    }

    @Test
    public void tickedLoginGetsTokenAndReportsItUntickedOnlyToasts() throws Exception {
        start(true);
        account.getLoginToken(5000);
        LoginAuthActivity page = SdkHarness.page();
        // Digits 4 to 7 of 13812345678 are masked.
        assertEquals("138****5678", text(page, R.id.linkaccount_phone_view));
        // The back button's top offset is unset: no margin on the full-screen page.
        assertEquals(0, ((ViewGroup.MarginLayoutParams) page.rootLayout.getChildAt(2).getLayoutParams()).topMargin);
        assertTrue(((TextView) page.findViewById(R.id.linkaccount_privacy_textview)).getText().toString().contains("《中国移动认证服务条款》"));
        View login = page.findViewById(R.id.linkaccount_login_btn);
        View progress = page.findViewById(R.id.linkaccount_progress_view);

        login.performClick();
        assertEquals("请先同意条款", ShadowToast.getTextOfLatestToast());
        assertFalse(codes.contains(40206));
        // The unticked click sends no 40206 broadcast and shows no progress.
        assertEquals(View.GONE, progress.getVisibility());

        page.findViewById(R.id.linkaccount_privacy_checkbox).performClick();
        login.performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The button stays disabled while the request runs.
        assertFalse(login.isEnabled());
        SdkHarness.await(() -> recorder.has("onSuccess:1") && codes.contains(40213));
        String token = recorder.results.get(1).getAccessToken();
        // Word characters and dashes, then the fixed suffix.
        assertTrue(token, token.matches("[\\w-]+#300011000001"));
        // From 40206 on, the broadcasts are exactly these three, in this order.
        assertEquals(List.of(40206, 40214, 40213), codes.subList(codes.indexOf(40206), codes.size()));
        // The backend stub records each request; the token request carries the same token and the
        // masked number.
        BackendServer.Record sent = BackendServer.records().stream()
                .filter(r -> r.path().equals(ApiConstants.ApiPath.TOKEN.getPath())).findFirst().get();
        assertEquals(token, sent.body().getString("access_token"));
        assertEquals("138****5678", sent.body().getString("mobile"));
    }

    @Test
    public void backSwitchAndUnusableSimEachEndThePage() throws Exception {
        start(false);
        account.getLoginToken(5000);
        SdkHarness.await(() -> recorder.has("onSuccess:0"));
        LoginAuthActivity page = SdkHarness.page();
        assertEquals("138****5678", text(page, R.id.linkaccount_phone_view));
        // Back press fails the second call with 10010 and finishes the page.
        page.onBackPressed();
        SdkHarness.await(() -> recorder.calls.size() == 2);
        assertEquals(10010, failure(1));
        assertTrue(page.isFinishing());

        account.getLoginToken(5000);
        page = SdkHarness.page();
        ((ViewGroup) page.findViewById(R.id.linkaccount_other_view)).getChildAt(0).performClick();
        SdkHarness.await(() -> recorder.calls.size() == 3);
        assertEquals(10012, failure(2));
        assertTrue(page.isFinishing());

        account.getLoginToken(5000);
        page = SdkHarness.page();
        // With the SIM removed after the page opens, a ticked login fails with 10015 and sends no
        // 40206 broadcast.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        page.findViewById(R.id.linkaccount_privacy_checkbox).performClick();
        page.findViewById(R.id.linkaccount_login_btn).performClick();
        SdkHarness.await(() -> recorder.calls.size() == 4);
        assertEquals(10015, failure(3));
        assertFalse(codes.contains(40206));
    }

    @Test
    public void pageControlsCloseLoadingRefreshAndQuit() throws Exception {
        start(true);
        account.getLoginToken(5000);
        LoginAuthActivity page = SdkHarness.page();
        page.findViewById(R.id.linkaccount_privacy_checkbox).performClick();
        page.findViewById(R.id.linkaccount_login_btn).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.linkaccount_progress_view).getVisibility());

        account.closeLoadingView();
        // closeLoadingView acts through the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.linkaccount_progress_view).getVisibility());
        assertTrue(page.findViewById(R.id.linkaccount_login_btn).isEnabled());

        shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("13899990000");
        account.preLogin(5000);
        // Waits for a second 40201, then checks that the open page shows the new masked number.
        SdkHarness.await(() -> codes.lastIndexOf(40201) > codes.indexOf(40201));
        assertEquals("138****0000", text(page, R.id.linkaccount_phone_view));
        assertFalse(page.isFinishing());

        account.quitAuthActivity();
        // quitAuthActivity also acts through the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void whiteListedAppWithoutDefaultPageLogsInDirectly() throws Exception {
        start(true);
        // Waits until the pre-login has stored the white-list flag.
        SdkHarness.await(() -> LinkAccountPrefs.getInstance(app).isCacheWhite());
        account.useDefaultAuthActivity(false);
        account.getLoginToken(5000);
        SdkHarness.await(() -> recorder.has("onSuccess:1"));
        assertTrue(recorder.results.get(1).getAccessToken().endsWith("#300011000001"));
        // No page was started; the token came directly.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
