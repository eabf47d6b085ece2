package com.sdk.config;

/** Debug flag of the HTTP layer, copied into HttpRequest.DEBUG when that class is loaded. */
public class SdkConfig {
    public static boolean DEBUG = false;
}
