package cc.selvozo.linkaccount.util;

import android.content.Context;
import android.os.Build;

/**
 * Device identity for ad-info fields.
 */
public class SdkConfig {

    private final Context context;

    public SdkConfig(Context context) {
        this.context = context;
    }

    /** Settings.Secure.ANDROID_ID, or null when it cannot be read. */
    public String getDeviceId() {
        String id = DeviceInfo.getInstance(context).getAndroidId();
        return id.isEmpty() ? null : id;
    }

    /** Whether the build looks like an emulator image. */
    public boolean isEmulator() {
        String fp = String.valueOf(Build.FINGERPRINT);
        return fp.startsWith("generic") || fp.contains("emulator")
                || String.valueOf(Build.MODEL).contains("Android SDK built for")
                || String.valueOf(Build.HARDWARE).matches("goldfish|ranchu")
                || String.valueOf(Build.PRODUCT).startsWith("sdk");
    }
}
