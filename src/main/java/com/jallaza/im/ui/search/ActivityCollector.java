package com.jallaza.im.ui.search;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open screens of one search chain (search, "see more", one chat's messages), so that cancel
 * can close them all together while back closes only the top one.
 */
public class ActivityCollector {

    private static final ActivityCollector INSTANCE = new ActivityCollector();

    private final List<Activity> mActivities = new ArrayList<>();

    private ActivityCollector() {
    }

    public static ActivityCollector getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every tracked screen that is not finishing yet; the list itself is kept (see clear).
     */
    public void finishAll() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public void clear() {
        mActivities.clear();
    }
}
