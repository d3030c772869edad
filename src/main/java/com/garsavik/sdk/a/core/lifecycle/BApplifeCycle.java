/*
 * Turns Android activity lifecycle callbacks into app-level foreground and background events. The
 * four final callbacks first forward to the matching abstract per-activity hook, and then update a
 * count of resumed activities. The first resume after launch, or after a background event, fires
 * onAppForeground. A stop that leaves no resumed activity fires onAppBackground. Subclasses still
 * have to implement the created, save-state and destroyed callbacks.
 */
package com.garsavik.sdk.a.core.lifecycle;

import android.app.Activity;
import android.app.Application;

public abstract class BApplifeCycle implements Application.ActivityLifecycleCallbacks {

    /**
     * Number of activities now resumed: each resume adds one and each pause subtracts one.
     */
    private int countActivity = 0;
    private boolean isBackground = false;
    private boolean isFirstLaunch = true;

    @Override
    public final void onActivityStarted(Activity activity) {
        onActivityStart(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        onActivityResume(activity);
        countActivity++;
        // Only a change from zero to one resumed activity can mean foreground. Going from activity
        // A to B pauses A (count 0) and then resumes B (count 1), but isBackground is still false,
        // so no event fires.
        if (countActivity == 1) {
            if (isBackground || isFirstLaunch) {
                // isReturned is false only for the first foreground event this object reports.
                onAppForeground(activity, !isFirstLaunch);
                isFirstLaunch = false;
                isBackground = false;
            }
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        onActivityPause(activity);
        countActivity--;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        onActivityStop(activity);
        // The count is checked at stop, not at pause, because a newly shown activity resumes
        // before the old one stops. Stops caused by a configuration change such as rotation are
        // skipped.
        if (countActivity <= 0 && !activity.isChangingConfigurations()) {
            onAppBackground(activity);
            isBackground = true;
        }
    }

    /**
     * 生命周期管理器，当App启动时触发.
     *
     * @param activity   当前Activity
     * @param isReturned 是否是从后台返回的，即App不是刚刚启动，而是从后台返回的
     */
    public abstract void onAppForeground(Activity activity, boolean isReturned);


    /**
     * 生命周期管理器，当App退到后台时触发.
     *
     * @param currentActivity 当前Activity
     */
    public abstract void onAppBackground(Activity currentActivity);

    /**
     * 生命周期管理器，当Activity触发
     * {@link Activity#onStart()}时触发.
     */
    public abstract void onActivityStart(Activity activity);

    /**
     * 生命周期管理器，当Activity触发
     * {@link Activity#onResume()}时触发.
     */
    public abstract void onActivityResume(Activity activity);

    /**
     * 生命周期管理器，当Activity触发
     * {@link Activity#onPause()}时触发.
     */
    public abstract void onActivityPause(Activity activity);

    /**
     * 生命周期管理器，当Activity触发
     * {@link Activity#onStop()}时触发.
     */
    public abstract void onActivityStop(Activity activity);
}
