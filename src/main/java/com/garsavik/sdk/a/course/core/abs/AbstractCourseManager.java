/*
 * Base class for course managers. It stores the config and navigation listener in protected fields
 * for subclasses, and only then calls the subclass's init hook.
 */
package com.garsavik.sdk.a.course.core.abs;

import com.garsavik.sdk.a.course.api.BCourseManager;
import com.garsavik.sdk.a.course.api.config.BCourseConfig;
import com.garsavik.sdk.a.course.api.listener.BCourseNavigationListener;

public abstract class AbstractCourseManager implements BCourseManager {

    protected BCourseConfig initConfig;

    protected BCourseNavigationListener listener;

    @Override
    public void initCourseConfig(BCourseConfig initConfig, BCourseNavigationListener listener) {
        this.initConfig = initConfig;
        this.listener = listener;
        // Runs after both fields are assigned, so a subclass init can already read initConfig and
        // listener.
        init();
    }

    protected abstract void init();
}
