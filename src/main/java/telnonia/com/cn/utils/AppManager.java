package telnonia.com.cn.utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps the open screens so that the app can close them all.
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        if (activityStack != null) {
            activityStack.remove(activity);
        }
    }

    public Activity currentActivity() {
        return activityStack == null || activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            removeActivity(activity);
            activity.finish();
        }
    }

    /** Closes every open screen of the class. */
    public void finishActivity(Class<?> cls) {
        if (activityStack == null) return;
        for (Activity activity : new java.util.ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishAllActivity() {
        if (activityStack == null) return;
        for (Activity activity : new java.util.ArrayList<>(activityStack)) {
            if (activity != null) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** Closes every screen and ends the process. */
    public void AppExit(Context context) {
        try {
            finishAllActivity();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
