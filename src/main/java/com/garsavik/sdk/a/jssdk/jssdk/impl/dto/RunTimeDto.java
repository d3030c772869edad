/*
 * Lists the names of the runtime metrics a page asks for; a null list means none were set.
 */
package com.garsavik.sdk.a.jssdk.jssdk.impl.dto;

import java.util.List;

public class RunTimeDto {
    private List<String> metrics; // 需要的运行环境信息

    public List<String> getMetrics() {
        return metrics;
    }

    public void setMetrics(List<String> metrics) {
        this.metrics = metrics;
    }
}
