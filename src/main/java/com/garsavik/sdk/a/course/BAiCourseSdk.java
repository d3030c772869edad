/*
 * Sets up the course SDK once per process. It adapts the screen, builds the manager from the
 * config and navigation listener, and prepares preferences and the database, using the config's
 * debug flag for the database.
 */
package com.garsavik.sdk.a.course;

import android.app.Application;
import android.content.Context;

import com.garsavik.db.DBConfig;
import com.garsavik.sdk.a.course.api.config.BCourseConfig;
import com.garsavik.sdk.a.course.api.listener.BCourseNavigationListener;
import com.garsavik.sdk.a.course.core.screen.BCourseScreenAdapter;
import com.garsavik.sdk.a.course.core.utils.BCourseSPUtils;
import com.garsavik.sdk.a.course.manager.BCourseManager;

public class BAiCourseSdk {

	private static boolean isInit;
	private static BCourseManager bCourseManager;

	public static void init(Context context, BCourseConfig initConfig, BCourseNavigationListener navigationListener) {
		if (isInit) {
			return;
		}

		// The context must be an Application; any other Context makes this cast throw.
		final Application application = (Application) context;
		// 屏幕适配
		BCourseScreenAdapter.setup(application);

		bCourseManager = new BCourseManager();
		bCourseManager.initCourseConfig(initConfig, navigationListener);

		BCourseSPUtils.init(application);

		DBConfig.init(context, "BAicSdk.db", initConfig.isDebug());

		// Set only after every step has succeeded, so a failure partway leaves the SDK
		// uninitialized and init can be called again.
		isInit = true;
	}

	public static BCourseManager getManager() {
		// Callers get null until init has completed.
		if (!isInit) {
			return null;
		}
		return bCourseManager;
	}
}
