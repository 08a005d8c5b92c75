package com.brirevia.ebap.mer.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，用于关闭指定界面或退出应用。
 */
public class ExitApplication {

    private static ExitApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ExitApplication getInstance() {
        if (instance == null) {
            instance = new ExitApplication();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Walks backwards so that removing a finished or destroyed entry does not skip the one
        // after it.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity existing = activities.get(i);
            if (existing.isFinishing() || existing.isDestroyed()) {
                activities.remove(i);
            }
        }
        // The same activity is never listed twice.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void finishActivityByClass(Class<?> cls) {
        // Iterates over a copy because matching entries are removed from the list inside the loop.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    public void finishAllActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public void exitApp() {
        finishAllActivities();
    }

    /**
     * 最后加入且未关闭的界面
     */
    public Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i);
            }
        }
        return null;
    }
}
