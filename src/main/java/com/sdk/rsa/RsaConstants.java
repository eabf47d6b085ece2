package com.sdk.rsa;

public class RsaConstants {
    /** Largest PKCS#1 v1.5 plaintext block in bytes for a 2048-bit key: 256 - 11. */
    public static final int MAX_ENCRYPT_BLOCK = 245;
}
