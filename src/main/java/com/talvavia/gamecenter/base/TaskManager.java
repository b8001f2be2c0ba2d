package com.talvavia.gamecenter.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Tracks the activities that push themselves in onCreate and pop themselves in onDestroy, so that
 * they can all be closed at once.
 */
public class TaskManager {

    private static TaskManager sInstance;

    private Stack<Activity> mActivities = new Stack<Activity>();

    public static TaskManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskManager();
                }
            }
        }
        return sInstance;
    }

    private TaskManager() {
    }

    public void pushActivity(Activity activity) {
        mActivities.push(activity);
    }

    public void popActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Finishes every tracked activity. The stack is emptied at once, because onDestroy, and with
     * it popActivity, may come later.
     */
    public void finishAllActivitys() {
        ArrayList<Activity> activities = new ArrayList<Activity>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
