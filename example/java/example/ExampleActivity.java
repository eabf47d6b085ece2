package example;

import android.app.Activity;
import android.os.Bundle;

import cc.selvozo.linkaccount.AuthUIConfig;
import cc.selvozo.linkaccount.LinkAccount;
import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;

/**
 * A host app's one screen: pre-fetch the number, get a number-verification token, log in through
 * the SDK's page, then ask for the accurate id, printing every callback.
 */
public class ExampleActivity extends Activity {

    public static final String APP_KEY = System.getProperty("app.key", "demo-app-key");

    /** Set once the last step has answered, or a step failed. */
    public volatile boolean done;

    private LinkAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        account = LinkAccount.getInstance(this, APP_KEY);
        // The page places each part by its offsets (dp); an unset offset centres it.
        account.setAuthUIConfig(new AuthUIConfig.Builder()
                .setNavBackOffset(12, 12, null, null)
                .setLogoOffset(null, 40, null, null)
                .setNumberOffset(null, 150, null, null)
                .setSloganOffset(null, 190, null, null)
                .setLogBtnOffset(null, 230, null, null)
                .setSwitchOffset(null, 300, null, null)
                .setPrivacyOffset(null, null, null, 30)
                .create());
        account.setTokenResultListener(new TokenResultListener() {
            @Override
            public void onSuccess(int ability, TokenResult result, String originJson) {
                System.out.println("onSuccess(" + ability + ") operator=" + result.getOperatorType()
                        + " mobile=" + result.getMobile() + " accessToken=" + result.getAccessToken());
                if (ability == 0) {
                    account.getMobileCode(5000);
                } else if (ability == 2) {
                    account.getLoginToken(5000);
                } else if (ability == 1) {
                    account.getAccurateId((accurateId, msg) -> {
                        System.out.println("accurateId(" + accurateId + ", " + msg + ")");
                        done = true;
                    });
                }
            }

            @Override
            public void onFailed(int ability, String errorJson) {
                System.out.println("onFailed(" + ability + ") " + errorJson);
                done = true;
            }
        });
        account.preLogin(5000);
    }
}
