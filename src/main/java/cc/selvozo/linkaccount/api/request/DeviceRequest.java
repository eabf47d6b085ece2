/*
 * Builds a DeviceInfo from the same Context passed to the RequestBase constructor and exposes it
 * in a public field.
 */
package cc.selvozo.linkaccount.api.request;

import android.content.Context;

import cc.selvozo.linkaccount.util.DeviceInfo;

public class DeviceRequest extends RequestBase {

    public DeviceInfo deviceInfo;

    public DeviceRequest(Context context) {
        super(context);
        deviceInfo = new DeviceInfo(context);
    }
}
