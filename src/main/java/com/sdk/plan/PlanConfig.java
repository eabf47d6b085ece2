package com.sdk.plan;

/**
 * Security plan chosen for the SDK. Codes "C", "D" and "E" select the SM (GM) provider when GM is
 * supported; any other code selects the default AES/SHA-256/RSA provider. Never set to null.
 */
public class PlanConfig {
    public static String planCode = "A";
    public static String planType = "default";

    public static String getPlanCode() {
        return planCode;
    }

    public static String getPlanType() {
        return planType;
    }
}
