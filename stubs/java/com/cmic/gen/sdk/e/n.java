// Stand-in for the mobile carrier's sign-in SDK: its task runner. Tasks run at once on the
// caller's thread.
package com.cmic.gen.sdk.e;

import android.content.Context;

import com.cmic.gen.sdk.a_2;

public class n {

    public static void a(n.a task) {
        task.a();
    }

    /** One request's work, built with the request's context and bundle. */
    public abstract static class a {

        protected a(Context context, a_2 bundle) {
        }

        public abstract void a();
    }
}
