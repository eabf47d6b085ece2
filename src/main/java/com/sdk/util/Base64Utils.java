package com.sdk.util;

import org.bouncycastle.util.encoders.Base64;

public class Base64Utils {

    /** Decodes standard Base64, skipping whitespace and line breaks. */
    public static byte[] decode(String s) {
        return Base64.decode(s);
    }
}
