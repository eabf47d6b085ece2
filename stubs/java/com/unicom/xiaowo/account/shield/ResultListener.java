// Stand-in for the unicom carrier's "shield" sign-in SDK: the listener a request answers through,
// once, with its result as JSON text.
package com.unicom.xiaowo.account.shield;

public interface ResultListener {

    void onResult(String result);
}
