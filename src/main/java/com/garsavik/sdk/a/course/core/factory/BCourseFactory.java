/*
 * Process-wide holder of shared course state, reached only through getInstance(). It keeps two
 * identity-deduplicated activity lists, one of which removeAllSingleInstance() can finish in bulk.
 * It also holds a playing flag, the tab slot the first page should preload, and a one-shot counter
 * that lets the study pay guide show once per refreshShowPayGuideCount().
 */
package com.garsavik.sdk.a.course.core.factory;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.garsavik.sdk.a.course.core.utils.BSingleton;

import java.util.concurrent.CopyOnWriteArrayList;

public class BCourseFactory {

    /**
     * create() supplies the single instance that getInstance() hands out through BSingleton.
     */
    private static final BSingleton<BCourseFactory> SINGLETON = new BSingleton<BCourseFactory>() {
        @Override
        protected BCourseFactory create() {
            return new BCourseFactory();
        }
    };

    /**
     * Copy-on-write lists let put calls and the finishing loop iterate a snapshot, so adding from
     * another thread during iteration does not throw.
     */
    private final CopyOnWriteArrayList<Activity> ACTIVITY_ARRAY = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<Activity> SINGLE_INSTANCE_ACTIVITY_ARRAY = new CopyOnWriteArrayList<>();

    private boolean isUnityPlaying = false;

    private String page1InitTabSlot = "";

    public static BCourseFactory getInstance() {
        return SINGLETON.get();
    }

    /**
     * 存入 Activity，已存在则不重复添加
     */
    public void put(@NonNull Activity activity) {
        boolean isSigleInstance = false;
        for (Activity activity1 : ACTIVITY_ARRAY) {
            // Compares by reference, so the same Activity object is stored once, while distinct
            // objects that are equal by equals() are both kept.
            if (activity == activity1) {
                isSigleInstance = true;
                break;
            }
        }
        if (!isSigleInstance) {
            ACTIVITY_ARRAY.add(activity);
        }
    }

    public void putSingleInstanceActivity(Activity activity) {
        boolean isSigleInstance = false;
        for (Activity activity1 : SINGLE_INSTANCE_ACTIVITY_ARRAY) {
            if (activity == activity1) {
                isSigleInstance = true;
                break;
            }
        }
        if (!isSigleInstance) {
            SINGLE_INSTANCE_ACTIVITY_ARRAY.add(activity);
        }
    }

    /**
     * Finishes each registered activity, then clears the list so a later call does not finish them
     * again.
     */
    public void removeAllSingleInstance() {
        if (SINGLE_INSTANCE_ACTIVITY_ARRAY.size() > 0) {
            for (Activity activity : SINGLE_INSTANCE_ACTIVITY_ARRAY) {
                activity.finish();
            }
            SINGLE_INSTANCE_ACTIVITY_ARRAY.clear();
        }
    }

    public void setUnityPlaying(boolean unityPlaying) {
        this.isUnityPlaying = unityPlaying;
    }

    public boolean isUnityPlaying() {
        return this.isUnityPlaying;
    }

    public boolean getPage1PrepareLoad(String tab_slot) {
        // An empty or null slot means no preference, so every tab preloads; otherwise only the
        // exact match does, e.g. slot "2" gives true for "2" and false for "3" or null.
        if (TextUtils.isEmpty(page1InitTabSlot)) {
            return true;
        }
        return page1InitTabSlot.equals(tab_slot);
    }

    public void setPage1InitTabSlot(String page1_tab_slot) {
        this.page1InitTabSlot = page1_tab_slot;
    }

    private int showPayGuideCount = 1;

    /**
     * The counter starts at 1, so the first call returns true and drops it to 0; later calls
     * return false until it is refreshed.
     */
    public boolean isShowPayGuideInStudy() {
        if (showPayGuideCount > 0) {
            showPayGuideCount--;
            return true;
        }
        return false;
    }

    public void refreshShowPayGuideCount() {
        showPayGuideCount = 1;
    }

    public boolean isSxkCate(String cate) {
        // Only the exact strings listed match, so null, "" or "03" return false.
        if (TextUtils.isEmpty(cate)) {
            return false;
        }
        return cate.equals("3") || cate.equals("4") || cate.equals("5") || cate.equals("1");
    }

    public boolean isSyzCate(String cate) {
        if (TextUtils.isEmpty(cate)) {
            return false;
        }
        return cate.equals("10") || cate.equals("8") || cate.equals("11") || cate.equals("6") || cate.equals("53");
    }

}
