/*
 * Holds the log tag and debug flag that DefaultCryptoProvider uses to report failures in its
 * digest method.
 */
package com.sdk.util;

import com.sdk.config.SdkConstants;
import com.sdk.logging.BaseLogger;

public class HashLogConfig extends BaseLogger {
	// log
	public static final String TAG = "com.sdk.p.e";
	// debug开关
	public static boolean debugEnabled = SdkConstants.debugEnabled;
}
