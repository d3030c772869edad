package com.garsavik.sdk.a.core.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class CalcUtils {

    /**
     * Exact decimal division, rounded half up to two places: divide(1990, 100) is 19.9.
     */
    public static double divide(double dividend, double divisor) {
        return BigDecimal.valueOf(dividend).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Two decimal places: 19.9 becomes "19.90".
     */
    public static String format(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
