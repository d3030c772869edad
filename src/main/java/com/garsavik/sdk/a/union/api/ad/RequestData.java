/*
 * A snapshot of the per-request ad parameters that the integrator's BUnionRequestProxy builds.
 * Every field is final, set once in the constructor and read back only through its getter, so an
 * instance cannot change after it is built. The one exception is the contents of expMap, which is
 * held by reference.
 */
package com.garsavik.sdk.a.union.api.ad;

import android.content.Context;

import java.util.Map;

/**
 * 接入方提供的广告请求参数，与BAdReq的基础参数一一对应
 */
public class RequestData {

    /**
     * A boxed Long, so sno can be null, unlike the primitive fields beside it.
     */
    private final Long sno;
    private final String uid;
    private final int ts;
    private final int env;
    private final int os;
    private final int vipStatus;
    private final int readingStatus;
    private final String platform;
    private final long activeTime;
    /**
     * Stored by reference, not copied, so changes the caller makes to this map after construction
     * show through getExpMap.
     */
    private final Map<String, Integer> expMap;

    public RequestData(Context context, Long sno, String uid, int ts, int env, int os, int vipStatus, int readingStatus, String platform, long activeTime, Map<String, Integer> expMap) {
        this.sno = sno;
        this.uid = uid;
        this.ts = ts;
        this.env = env;
        this.os = os;
        this.vipStatus = vipStatus;
        this.readingStatus = readingStatus;
        this.platform = platform;
        this.activeTime = activeTime;
        this.expMap = expMap;
    }

    public Long getSno() {
        return sno;
    }

    public String getUid() {
        return uid;
    }

    public int getTs() {
        return ts;
    }

    public int getEnv() {
        return env;
    }

    public int getOs() {
        return os;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public int getReadingStatus() {
        return readingStatus;
    }

    public String getPlatform() {
        return platform;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public Map<String, Integer> getExpMap() {
        return expMap;
    }
}
