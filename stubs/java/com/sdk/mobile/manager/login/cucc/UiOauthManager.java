// Stand-in for China Unicom's online sign-in SDK: one-click login, answering with the access code
// and masked number that OauthManager computes from the device's SIM state.
package com.sdk.mobile.manager.login.cucc;

import android.content.Context;

import com.sdk.base.api.CallBack;
import com.sdk.mobile.manager.oauth.cucc.OauthManager;

public class UiOauthManager {
    private final Context context;

    private UiOauthManager(Context context) {
        this.context = context;
    }

    public static UiOauthManager getInstance(Context ctx) {
        return new UiOauthManager(ctx);
    }

    /** Same answer as OauthManager.getAuthoriseCode: {"accessCode":…,"fakeMobile":…}, synchronously. */
    public void login(int timeoutMs, CallBack<String> cb) {
        OauthManager.getInstance(context).getAuthoriseCode(timeoutMs, cb);
    }
}
