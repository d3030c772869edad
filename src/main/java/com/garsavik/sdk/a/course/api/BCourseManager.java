/*
 * Course manager contract. It takes the config and the navigation listener once, then opens the
 * course union page, the lottery page, or a page described by a parameter map. It also exposes the
 * listener so other code can route URLs through the host app.
 */
package com.garsavik.sdk.a.course.api;

import android.content.Context;

import com.garsavik.sdk.a.course.api.config.BCourseConfig;
import com.garsavik.sdk.a.course.api.config.BCourseUnionPageConfig;
import com.garsavik.sdk.a.course.api.listener.BCourseNavigationListener;

import java.util.Map;

public interface BCourseManager {

	/**
	 * 初始化课程的配置
	 *
	 * @param initConfig          初始化配置
	 * @param navigationListener  导航监听事件（跳转路由）
	 */
	void initCourseConfig(BCourseConfig initConfig, BCourseNavigationListener navigationListener);

	/**
	 * 课程组件
	 */
	void openCourseUnionActivity(Context context,BCourseUnionPageConfig bCourseUnionPageConfig);

	/**
	 * 页面跳转
	 */
	void openPageNavigation(Context context, Map<String,Object> params);

	/**
	 * 获取导航监听事件（跳转路由）
	 */
	BCourseNavigationListener getNavigationListener();

	/**
	 * 打开抽奖页面
	 */
	void openCourseLotUcActivity(Context context);
 }
