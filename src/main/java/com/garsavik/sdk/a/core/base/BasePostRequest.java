/*
 * Bundles the common user-center request parameters: the constructor stores them, and getToMaps
 * copies them into a new HashMap keyed by the field names, which callers can extend without
 * changing this object.
 */
package com.garsavik.sdk.a.core.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Common parameters of the user-center requests. getToMaps gives them as a fresh map that
 * callers extend.
 */
public class BasePostRequest {

    private long userId;
    private String ak;
    private int ts;
    private int env;
    private int os;
    private int cust_segs_vip;
    private int cust_segs_reading;
    private String platform;
    private long activeTime;
    /**
     * Put into the maps as the same instance, not a copy, so later changes to it show in maps
     * already handed out.
     */
    private Map<String, Integer> organizeMap;

    /**
     * The context is not read.
     */
    public BasePostRequest(Context context, long userId, String ak, int ts, int env, int os, int cust_segs_vip, int cust_segs_reading, String platform, long activeTime, Map<String, Integer> organizeMap) {
        this.userId = userId;
        this.ak = ak;
        this.ts = ts;
        this.env = env;
        this.os = os;
        this.cust_segs_vip = cust_segs_vip;
        this.cust_segs_reading = cust_segs_reading;
        this.platform = platform;
        this.activeTime = activeTime;
        this.organizeMap = organizeMap;
    }

    /**
     * Each call gives a fresh mutable map; primitive fields are boxed, e.g. userId as Long and ts
     * as Integer.
     */
    public Map<String, Object> getToMaps() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("ak", ak);
        map.put("ts", ts);
        map.put("env", env);
        map.put("os", os);
        map.put("cust_segs_vip", cust_segs_vip);
        map.put("cust_segs_reading", cust_segs_reading);
        map.put("platform", platform);
        map.put("activeTime", activeTime);
        map.put("organizeMap", organizeMap);
        return map;
    }
}
