/*
 * Serializable holder of three counts read from JSON by Gson: a total plus today's obtained and
 * maximum counts, with plain accessors.
 */
package com.garsavik.sdk.a.ucui.core.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BUserUserStarBean implements Serializable {
    @SerializedName("totalCount")
    private int totalCount;
    @SerializedName("todayGetCount")
    private int todayGetCount;
    @SerializedName("todayMaxGetCount")
    private int todayMaxGetCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTodayGetCount() {
        return todayGetCount;
    }

    public void setTodayGetCount(int todayGetCount) {
        this.todayGetCount = todayGetCount;
    }

    public int getTodayMaxGetCount() {
        return todayMaxGetCount;
    }

    public void setTodayMaxGetCount(int todayMaxGetCount) {
        this.todayMaxGetCount = todayMaxGetCount;
    }
}
