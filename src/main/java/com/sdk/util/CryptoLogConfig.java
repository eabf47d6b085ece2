/*
 * Holds the log tag and debug flag that DefaultCryptoProvider passes to BaseLogger for its AES
 * errors.
 */
package com.sdk.util;

import com.sdk.config.SdkConstants;
import com.sdk.logging.BaseLogger;

public class CryptoLogConfig extends BaseLogger {
	// log
	public static final String TAG = "com.sdk.p.a";
	// debug开关
	public static boolean debugEnabled = SdkConstants.debugEnabled;
}
