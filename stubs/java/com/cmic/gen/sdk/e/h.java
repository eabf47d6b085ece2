// Stand-in for the mobile carrier's sign-in SDK: the user's consent to number sign-in, which a
// login records and carries in its bundle.
package com.cmic.gen.sdk.e;

import android.content.Context;

public class h {

    private static boolean consent;

    /** The consent state for the request bundle: "1" once given, else "". */
    public static String a(Context context) {
        return consent ? "1" : "";
    }

    /** Records consent as given, unless withdrawn. */
    public static void a(boolean given, boolean withdrawn) {
        consent = given && !withdrawn;
    }
}
