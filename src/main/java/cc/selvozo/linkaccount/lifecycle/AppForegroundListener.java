/*
 * Tracks foreground state with one counter that onActivityStarted raises and onActivityStopped
 * lowers; the other callbacks do nothing.
 */
package cc.selvozo.linkaccount.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the host app's started activities; the app is in the foreground while the count is
 * above zero.
 */
public class AppForegroundListener implements Application.ActivityLifecycleCallbacks {

    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Not synchronized; lifecycle callbacks arrive on the main thread.
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at zero covers a stop with no counted start, such as an activity already
        // started when this listener was registered.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
