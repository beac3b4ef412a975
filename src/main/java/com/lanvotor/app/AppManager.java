/*
 * Keeps a process-wide stack of live activities so callers can finish one class of them, finish
 * all of them, or log out. The single instance is created lazily with double-checked locking on
 * the volatile field, and its constructor is what assigns the static stack. So the stack exists
 * only after the first getInstance call. Activities are pushed with addActivityToStack and taken
 * off by the removal and exit methods. reLogin finishes every activity and then clears the stored
 * token through UserConfig.
 */
package com.lanvotor.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.lanvotor.config.UserConfig;

import java.util.Stack;

public class AppManager {
    /**
     * Static but assigned only by the constructor; the null checks in the methods below guard
     * against use before an instance exists.
     */
    private static Stack<Activity> appStack;
    private static volatile AppManager mInstance;

    private AppManager() {
        appStack = new Stack<>();
    }

    public static AppManager getInstance() {
        if (mInstance == null) {
            synchronized (AppManager.class) {
                if (mInstance == null) {
                    mInstance = new AppManager();
                }
            }
        }
        return mInstance;
    }

    public void addActivityToStack(Activity activity) {
        appStack.add(activity);
    }

    /**
     * Drops entries equal to the given activity without calling finish on them.
     */
    public void removeActivityToStack(Activity activity) {
        if (appStack != null) {
            for (int i = 0; i < appStack.size(); i++) {
                if (appStack.get(i) != null && appStack.get(i).equals(activity)) {
                    appStack.remove(i);
                }
            }
        }
    }

    public void removeActivityFromStack(Class<?> activity) {
        if (appStack != null) {
            for (int i = 0; i < appStack.size(); i++) {
                // Matches the exact runtime class, so subclasses of the given class are not
                // removed; i-- re-examines the slot that the next element shifts into after
                // remove.
                if (appStack.get(i) != null && appStack.get(i).getClass() == activity) {
                    appStack.get(i).finish();
                    appStack.remove(i);
                    i--;
                }
            }
        }
    }

    public void exitApp() {
        if (appStack != null) {
            for (int i = 0; i < appStack.size(); i++) {
                if (appStack.get(i) != null) {
                    appStack.get(i).finish();
                }
            }
            // Cleared after the finishing loop so the stack no longer holds references to finished
            // activities.
            appStack.clear();
        }
    }

    /*
     * 重新登录
     */
    public void reLogin() {
        // Finishes every activity but leaves their entries in the stack, then clears the login
        // token.
        if (appStack != null) {
            for (int i = 0; i < appStack.size(); i++) {
                if (appStack.get(i) != null) {
                    appStack.get(i).finish();
                }
            }
        }
        UserConfig.logout();
    }

    public void AppExit(Context context) {
        try {
            exitApp();
            ActivityManager activityMgr = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Finishes everything first, then asks the activity service to restart the package and
            // ends the process; any exception from these steps is swallowed.
            activityMgr.restartPackage(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }
}
