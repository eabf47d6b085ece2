package cc.selvozo.linkaccount.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class HashUtils {

    /**
     * The AES secret for stored prefs strings and the report "content", shared with the backend.
     * It is fixed at build time (16 ASCII chars, an AES-128 key) and must never change.
     */
    private static final String AES_KEY = "Sv7q2XpR9tW4zK1m";

    private HashUtils() {
    }

    /** Lowercase hex MD5 of the UTF-8 bytes. The format is part of the stored prefs keys. */
    public static String md5(String text) {
        return md5Hex(text.getBytes(StandardCharsets.UTF_8));
    }

    static String md5Hex(byte[] data) {
        try {
            return LogFormatter.bytesToHex(MessageDigest.getInstance("MD5").digest(data)).toLowerCase(Locale.ROOT);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The AES secret (not the LinkAccount app key). */
    public static String getAesKey() {
        return AES_KEY;
    }
}
