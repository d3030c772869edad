/*
 * Shared preferences for course data, delegated to the common SPUtils default instance.
 */
package com.garsavik.sdk.a.course.core.utils;

import android.app.Application;

import com.garsavik.aic.common.util.foundation.SPUtils;
import com.garsavik.aic.common.util.foundation.Utils;

/**
 * 课程的 SP 即 aic.common 的 SPUtils
 */
public class BCourseSPUtils {

    public static void init(Application application) {
        // The first application passed in wins; later calls leave Utils untouched.
        if (Utils.getApp() == null) {
            Utils.init(application);
        }
    }

    public static SPUtils getInstance() {
        return SPUtils.getInstance();
    }
}
