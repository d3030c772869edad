/*
 * Options for a recording request: whether and how to evaluate it, the topic, a time value and a
 * record type. The fields estimateType, time and recordType are declared below their accessors.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

public class RecordDto {

    /**
     * Stored as text, so callers compare strings rather than testing a boolean.
     */
    private String needEstimate; // 是否需要评估
    private String topic; // 题目

    public String getNeedEstimate() {
        return needEstimate;
    }

    public void setNeedEstimate(String needEstimate) {
        this.needEstimate = needEstimate;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getEstimateType() {
        return estimateType;
    }

    public void setEstimateType(String estimateType) {
        this.estimateType = estimateType;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    private String estimateType; // 评估类型
    /**
     * Both ints default to 0 when they are not set.
     */
    private int time;
    private int recordType; //录制类型

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}
