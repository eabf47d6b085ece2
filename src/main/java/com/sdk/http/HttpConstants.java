package com.sdk.http;

public final class HttpConstants {

    /** HTTP verb; its name is the method string. */
    public enum Method {
        GET
    }
}
