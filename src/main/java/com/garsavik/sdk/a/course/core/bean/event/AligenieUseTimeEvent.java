package com.garsavik.sdk.a.course.core.bean.event;

/**
 * 天猫精灵使用时长上报
 */
public class AligenieUseTimeEvent {
}
