package com.garsavik.sdk.a.course.core.bean.event;

/**
 * 学完一单元后打开下一单元
 */
public class BCourseNextUnitEvent {
}
