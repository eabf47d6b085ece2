// Stand-in for China Unicom's online sign-in SDK: keeps the app's API key given to init (the appId
// put into access codes), the cache and debug switches, and the GM (SM crypto) support flag.
package com.sdk.base.module.manager;

import android.content.Context;

import com.sdk.config.SdkConfig;
import com.sdk.config.SdkConstants;

public class SDKManager {
    /** API key from init; null until init is called. */
    public static String apiKey;
    public static String publicKey;
    /** The stand-in keeps no result cache, so this is only stored. */
    public static boolean useCache = true;
    /** Whether the SM (GM) algorithms are used; tests may set it. */
    public static boolean supportGM = false;

    /** publicKey may be null or empty. */
    public static void init(Context ctx, String apiKey, String publicKey) {
        SDKManager.apiKey = apiKey;
        SDKManager.publicKey = publicKey;
    }

    public static void setUseCache(boolean useCache) {
        SDKManager.useCache = useCache;
    }

    /** Switches the SDK's log flags; classes already loaded keep their copy. */
    public static void setDebug(boolean debug) {
        SdkConstants.debugEnabled = debug;
        SdkConfig.DEBUG = debug;
    }

    public static boolean isSupport_GM() {
        return supportGM;
    }
}
