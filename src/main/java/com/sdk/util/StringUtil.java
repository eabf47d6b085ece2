package com.sdk.util;

public class StringUtil {

    /** True for a non-null string of length > 0 (not trimmed). */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
