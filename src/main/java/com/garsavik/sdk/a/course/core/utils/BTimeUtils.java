/*
 * Formats durations for progress bars and parses date strings.
 */
package com.garsavik.sdk.a.course.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BTimeUtils {

    /**
     * 进度条时间 mm:ss（超过一小时 h:mm:ss）
     */
    public static String millis2ProcessBarTime(long millis) {
        // Milliseconds are truncated to whole seconds, e.g. 125999 ms becomes 125 s, shown as
        // 02:05.
        return second2ProcessBarTime((int) (millis / 1000));
    }

    public static String second2ProcessBarTime(int seconds) {
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        // e.g. 3725 s gives h 1, m 2, s 5 and formats as 1:02:05; Locale.US keeps the digits
        // ASCII.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /**
     * 按 pattern 在默认时区解析，失败为 null
     */
    public static Date string2Date(String time, String pattern) {
        try {
            // A new formatter per call means no SimpleDateFormat is shared between threads.
            return new SimpleDateFormat(pattern, Locale.US).parse(time);
        } catch (ParseException e) {
            return null;
        }
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }
}
