/*
 * Keeps one shared activity list and a flag. finishAll finishes every listed activity and then
 * empties the list.
 */
package com.lorvebex.sea;

import android.app.Activity;

import java.util.LinkedList;

/**
 * activity堆栈
 */
public class ActivityStack {

    /**
     * Stays null until something assigns it, and finishAll does nothing while it is null.
     */
    public LinkedList<Activity> activities = null;

    public boolean flag = false;

    public static final ActivityStack INSTANCE = new ActivityStack();

    public static boolean setFlag(ActivityStack stack, boolean flag) {
        stack.flag = flag;
        return flag;
    }

    public void finishAll() {
        if (activities != null) {
            for (Activity activity : activities) {
                activity.finish();
            }
            activities.clear();
        }
    }

}
