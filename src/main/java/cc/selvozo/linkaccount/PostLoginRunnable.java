/*
 * Delayed task that ActionReceiver posts to the main-thread handler 5000 ms after broadcast 40213.
 * It sends a verify request with LOG_TYPE 1 under the usual isReady and checkPrerequisites guard.
 * It then calls DeviceInfo for the package version and signature. A JSONException while building
 * the body skips the request and both DeviceInfo calls, and is only logged.
 */
package cc.selvozo.linkaccount;

import cc.selvozo.linkaccount.api.request.Request;
import cc.selvozo.linkaccount.api.request.RequestFactory;
import cc.selvozo.linkaccount.util.ApiConstants;
import cc.selvozo.linkaccount.util.DeviceInfo;
import cc.selvozo.linkaccount.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class PostLoginRunnable implements Runnable {
    public final ActionReceiver receiver;

    public PostLoginRunnable(ActionReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(ApiConstants.ReportField.APP_KEY.getKey(), LinkAccount.getAppKey(this.receiver.linkAccount));
            object.put(ApiConstants.ReportField.LOG_TYPE.getKey(), 1);
            Request request = RequestFactory.createVerify(LinkAccount.getContext(this.receiver.linkAccount), object);
            if (!request.isReady()) {
                // 检测不满足前置条件的接口检测
                if (!request.checkPrerequisites(LinkAccount.getContext(this.receiver.linkAccount))) {
                    LinkAccount.handleRequest(this.receiver.linkAccount, request);
                }
            }
            // The values returned by both DeviceInfo calls are not used here.
            DeviceInfo.getInstance(LinkAccount.getContext(this.receiver.linkAccount)).getPackageVersion(LinkAccount.getContext(this.receiver.linkAccount));
            DeviceInfo.getInstance(LinkAccount.getContext(this.receiver.linkAccount)).getSignature(LinkAccount.getContext(this.receiver.linkAccount));
        } catch (JSONException exception) {
            Logger.logInner(exception.getMessage());
        }
    }
}
