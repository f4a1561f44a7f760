/*
 * Keeps one process-wide stack of activities in a static list behind the single enum constant.
 * pushActivity appends an activity unless it is already present, popActivity removes and finishes
 * the newest one, and finishAll finishes every entry that is not already finishing and then drops
 * the list. Because finishAll and clear set the list to null, pushActivity recreates it on demand
 * and the other methods check for null first.
 */
package com.melvitix.whsmzx.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public enum ActivityManager {
    INSTANCE;
    private static ArrayList<Activity> activities = new ArrayList<Activity>();

    public static ActivityManager getInstance() {
        return ActivityManager.INSTANCE;
    }

    public List<Activity> getActivities() {
        return activities;
    }

    public Activity popActivity() {
        Activity aty = null;
        if (activities != null && activities.size() != 0) {
            aty = activities.get(activities.size() - 1);
            // remove(Object) drops the first element equal to aty, which is the last entry when
            // the list holds no duplicates.
            activities.remove(aty);
            aty.finish();
        }
        return aty;
    }

    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new ArrayList<Activity>();
        }
        if (!activities.contains(activity))
            activities.add(activity);
    }

    public void finishAll() {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
            }
            activities.clear();
            // From here size() reports 0 and the next pushActivity starts a new list.
            activities = null;
        }
    }

    public void clear() {
        activities = null;
    }

    public int size() {
        return activities == null ? 0 : activities.size();
    }

}
