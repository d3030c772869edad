package com.garsavik.sdk.a.core.analytics.ta;

import android.os.SystemClock;

import com.garsavik.sdk.a.core.log.BLogger;

import org.json.JSONObject;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Event tracking. No analytics backend is bundled, so every event is written to the log with its
 * properties, the time and the logged-in account id.
 */
public class TaAnalytics {

    private static final String TAG = "TaAnalytics";
    /**
     * Start times of the events opened with startTimeEvent, by event name.
     */
    private static final Map<String, Long> sTimeEvents = new ConcurrentHashMap<>();
    private static long sAccountId;

    /**
     * The id is added to every event logged after this call.
     */
    public static void login(long accountId) {
        sAccountId = accountId;
        BLogger.i(TAG, "login: " + accountId);
    }

    public static void tj(String event) {
        record(event, new JSONObject(), new Date());
    }

    public static void tj(String event, Map<String, Object> properties) {
        tj(event, properties, new Date());
    }

    public static void tj(String event, Map<String, Object> properties, Date time) {
        record(event, properties == null ? new JSONObject() : new JSONObject(properties), time);
    }

    public static void tj(String event, JSONObject properties) {
        record(event, properties == null ? new JSONObject() : properties, new Date());
    }

    /**
     * Starts the clock for the event; endTimeEvent with the same name logs it with "#duration".
     */
    public static void startTimeEvent(String event) {
        sTimeEvents.put(event, SystemClock.elapsedRealtime());
    }

    /**
     * Logs the event with "#duration" in seconds since startTimeEvent, or without it when the
     * event was never started.
     */
    public static void endTimeEvent(String event, JSONObject properties) {
        JSONObject data = properties == null ? new JSONObject() : properties;
        Long start = sTimeEvents.remove(event);
        if (start != null) {
            try {
                data.put("#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
            } catch (Exception e) {
                BLogger.e(TAG, "duration: " + e);
            }
        }
        record(event, data, new Date());
    }

    private static void record(String event, JSONObject properties, Date time) {
        BLogger.i(TAG, event + " " + properties + " time=" + time.getTime() + " account=" + sAccountId);
    }
}
