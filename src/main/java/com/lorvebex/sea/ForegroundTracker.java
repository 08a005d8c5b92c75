/*
 * Activity lifecycle callbacks that keep ActivityStack's activity list and its visible flag up to
 * date. A count of started activities marks when the app becomes visible (0 to 1) and when it
 * stops being visible (1 to 0). A configuration change is ignored so that a rotation does not
 * toggle the flag.
 */
package com.lorvebex.sea;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    public final ActivityStack owner;
    public int startedCount;
    /**
     * Set from the activity being stopped and read on the next start, so it links a stop and a
     * restart caused by a configuration change.
     */
    public boolean changingConfigs;

    public ForegroundTracker(ActivityStack activityStack) {
        owner = activityStack;
        startedCount = 0;
        changingConfigs = false;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Newest activities go first, so removeLast drops the oldest once the list holds more than
        // 100.
        owner.activities.addFirst(activity);
        // best effort.
        if (owner.activities.size() > 100) { owner.activities.removeLast(); }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        owner.activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // For a rotation, the stop takes the count from 1 to 0 with changingConfigs true, and the
        // new instance's start takes it back to 1 with the flag still true, so setFlag is called
        // in neither step.
        if (++startedCount == 1) {
            if (!changingConfigs) {
                // became "visible" now.
                ActivityStack.setFlag(owner, true);
            }
        }
    }

    public void onActivityResumed(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {
        changingConfigs = activity.isChangingConfigurations();

        if (--startedCount == 0) {
            if (!changingConfigs) {
                // became "invisible" now.
                ActivityStack.setFlag(owner, false);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

}
