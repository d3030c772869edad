/*
 * One constant, RUBBER_BAND; FlipView takes a value through setOverFlipMode.
 */
package com.garsavik.sdk.a.course.core.view.flipview;

/**
 * 翻过首页或末页时的表现
 */
public enum OverFlipMode {
    RUBBER_BAND
}
