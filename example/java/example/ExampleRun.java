/*
 * Runs ExampleActivity end to end under Robolectric. It fixes the simulated SIM and builds the
 * activity. Inside the await condition it opens the SDK's login page once launched and taps
 * through it, then answers with the activity's done flag. Last, it prints the backend's recorded
 * request paths.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import cc.selvozo.linkaccount.LoginAuthActivity;
import cc.selvozo.linkaccount.R;
import cc.selvozo.linkaccount.SdkHarness;

/**
 * Runs the example app under Robolectric on a simulated SIM (-Dsim.operator, -Dsim.number) with
 * the backend stand-in started, and presses through the SDK's login page like a user.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Set before the activity is built, since setup() runs onCreate, which calls preLogin at
        // once; unset properties fall back to 46001 and 13812345678.
        SdkHarness.device(System.getProperty("sim.operator", "46001"), System.getProperty("sim.number", "13812345678"));
        ExampleActivity app = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        SdkHarness.await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getNextStartedActivity removes the intent it returns, so each launch is handled once
            // and any other started intent is dropped.
            if (next != null && LoginAuthActivity.class.getName().equals(next.getComponent().getClassName())) {
                LoginAuthActivity page = Robolectric.buildActivity(LoginAuthActivity.class, next).setup().get();
                ((CheckBox) page.findViewById(R.id.linkaccount_privacy_checkbox)).setChecked(true);
                page.findViewById(R.id.linkaccount_login_btn).performClick();
            }
            return app.done;
        });
        for (BackendServer.Record record : BackendServer.records()) {
            System.out.println("backend got " + record.path() + (record.content() != null ? " (content decrypted)" : ""));
        }
    }
}
