package com.garsavik.sdk.a.course.core.bean.event;

/**
 * 用户（环境、会员）变化后刷新课程页面
 */
public class BCourseUpdateEvent {
}
