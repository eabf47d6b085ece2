package com.sdk.callback;

/** Result callback attached to an HttpRequest; no member is used yet. */
public interface RequestCallback<T> {
}
