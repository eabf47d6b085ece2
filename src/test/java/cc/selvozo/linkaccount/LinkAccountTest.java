package cc.selvozo.linkaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LinkAccountTest {

    @Test
    public void emptyKeyReaches10003ThroughTheListener() throws Exception {
        SdkHarness.device("46001", "13812345678");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        SdkHarness.started(recorder);
        LinkAccount.getInstance(RuntimeEnvironment.getApplication(), "");
        SdkHarness.await(() -> recorder.has("onFailed"));
        assertEquals(10003, new JSONObject(recorder.calls.get(0).split(":", 3)[2]).getInt("resultCode"));
    }

    @Test
    public void preLoginOnUnicomSimGivesMaskedNumber() throws Exception {
        SdkHarness.device("46001", "13812345678");
        SdkHarness.Recorder recorder = new SdkHarness.Recorder();
        LinkAccount account = SdkHarness.started(recorder);
        account.preLogin(5000);
        SdkHarness.await(() -> recorder.has("onSuccess:0") || recorder.has("onFailed"));
        System.out.println("CALLS " + recorder.calls);
        for (BackendServer.Record r : BackendServer.records()) System.out.println("REC " + r.path() + " " + r.body() + " " + r.content());
        assertTrue(recorder.calls.toString(), recorder.has("onSuccess:0"));
    }
}
