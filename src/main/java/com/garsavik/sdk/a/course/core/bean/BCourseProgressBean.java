package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * 学习进度同步的结果（无字段被读取）
 */
public class BCourseProgressBean implements Serializable {
}
