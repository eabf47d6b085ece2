/*
 * Builds a request signature: host, path and the sorted parameters form a query-style string,
 * which is hashed by the provider that SecurityPlan has chosen.
 */
package com.sdk.util;

import com.sdk.base.framework.utils.log.LogUtils;
import com.sdk.config.SdkConstants;
import com.sdk.logging.BaseLogger;

import java.util.Map;
import java.util.TreeMap;

public class RequestSigner extends BaseLogger {
	public static final String TAG = "com.sdk.p.g";

	// debug开关
	public static boolean debugEnabled = SdkConstants.debugEnabled;

	/**
	 * TreeMap iterates keys in natural order, so the same parameters always give the same string.
	 * These are skipped: null values, empty values, the text "null", the key sign, keys starting
	 * with an underscore, and the key file. For example host "h", path "/p" and {a=1, b=null,
	 * sign=x} give "h/p?a=1". With no parameters left, the string ends in '?'. Any exception,
	 * including one from a null map, is logged and gives null.
	 */
	public static String buildSign(
			String host, String apiPath, TreeMap<String, Object> sortParams) {
		String hashString = null;

		try {
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(host).append(apiPath).append('?');

			for (Map.Entry<String, Object> entry : sortParams.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue() + "";

				if (entry.getValue() == null) {
					continue;
				}

				if (!(value.length() > 0)) {
					continue;
				}

				if (!"null".equals(value)) {
					if (!"sign".equals(key)) {
						if (!key.startsWith("_")) {
							if (!"file".equals(key)) {
								stringBuffer.append(key).append('=').append(entry.getValue()).append('&');
							}
						}
					}
				}
			}

			if (stringBuffer.charAt(stringBuffer.length() - 1) == '&') {
				stringBuffer.deleteCharAt(stringBuffer.length() - 1);
			}

			SecurityPlan securityPlan = SecurityPlan.getInstance();

			hashString = securityPlan.cryptoProvider.digest(stringBuffer.toString());

		} catch (Exception e) {
			LogUtils.e(TAG, e.getMessage(), debugEnabled);
		}

		return hashString;
	}
}
