/*
 * Result of an interactive recording upload, carrying only an integer score.
 */
package com.garsavik.sdk.a.course.core.bean;

import java.io.Serializable;

/**
 * 互动上报（录音评测）结果
 */
public class BCourseDataReportBean implements Serializable {

    private int score;

    public int getScore() {
        return score;
    }
}
