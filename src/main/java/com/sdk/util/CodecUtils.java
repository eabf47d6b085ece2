package com.sdk.util;

import org.bouncycastle.util.encoders.Base64;

public class CodecUtils {

    /** Standard Base64 with padding, on one line. */
    public static String encodeBase64(byte[] data) {
        return Base64.toBase64String(data);
    }

    /** Skips whitespace; bad input throws the unchecked DecoderException. */
    public static byte[] decodeBase64(String s) {
        return Base64.decode(s);
    }
}
