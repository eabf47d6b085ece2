// Stand-in for China Unicom's online sign-in SDK: the result callback of its login and
// authorise-code calls.
package com.sdk.base.api;

public interface CallBack<T> {
    void onSuccess(int requestCode, String msg, int status, T response, String seq);

    void onFailed(int requestCode, int errorCode, String msg, String seq);
}
