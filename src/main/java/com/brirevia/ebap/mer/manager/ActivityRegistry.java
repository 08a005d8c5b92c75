/*
 * Keeps one Activity per string tag in a process-wide map, so screens can be closed by tag;
 * registering under a tag already in use finishes the earlier Activity before replacing it.
 */
package com.brirevia.ebap.mer.manager;

import android.app.Activity;

import java.util.HashMap;

/**
 * 描述：主要用于保存所有的Activity引用
 */
public class ActivityRegistry {

    private static ActivityRegistry instance;

    /**
     * Static, but created only together with the singleton; the instance methods can run only
     * after getInstance has created it.
     */
    private static HashMap<String,Activity> activities;

    public static synchronized ActivityRegistry getInstance(){

        if (instance==null){
            instance = new ActivityRegistry();
            activities = new HashMap<>();
        }
        return instance;
    }

    /**
     * The map ends up holding just the newest Activity for the tag.
     */
    public void register(String tag,Activity activity){

        if (!activities.containsKey(tag)){
            activities.put(tag,activity);
        }else{
            Activity previousActivity = activities.get(tag);
            if (null!=previousActivity) {
                previousActivity.finish();
            }
            activities.remove(tag);
            activities.put(tag,activity);
        }
    }

    /**
     * An unknown tag does nothing beyond the harmless remove.
     */
    public void finish(String tag){
        Activity activity = activities.get(tag);
        if (activity!=null){
            activity.finish();
        }
        activities.remove(tag);
    }

    public void addActivity(String tag, Activity activity) {
        register(tag, activity);
    }

    public void finishActivity(String tag) {
        finish(tag);
    }
}
