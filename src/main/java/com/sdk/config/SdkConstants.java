package com.sdk.config;

/** Debug flag copied once by the crypto, hash and signer classes when they are first loaded. */
public class SdkConstants {
    public static boolean debugEnabled = false;
}
