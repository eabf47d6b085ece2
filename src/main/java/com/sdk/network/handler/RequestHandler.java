package com.sdk.network.handler;

/** Handler attached to an HttpRequest; no member is used yet. */
public interface RequestHandler {
}
