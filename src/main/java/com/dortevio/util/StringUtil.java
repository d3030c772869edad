/*
 * Only ASCII digits count, so "-1" and "1.5" are not numeric.
 */
package com.dortevio.util;

public class StringUtil {
    /**
     * 是否全为数字（null 不是，空串是）
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]*");
    }
}
