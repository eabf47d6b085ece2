// Stand-in for the mobile carrier's sign-in SDK: the statistics record of one request (its start
// time), attached to the request bundle.
package com.cmic.gen.sdk.d;

public class b {

    private final long start = System.currentTimeMillis();

    @Override
    public String toString() {
        return "start=" + start;
    }
}
