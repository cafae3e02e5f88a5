// Stand-in for the maker's framework (com.valsalin.framework): null-safe BigDecimal arithmetic (null counts as zero).
package com.valsalin.framework.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class BigDecimalUtil {

    private static final int DIVIDE_SCALE = 10;

    private BigDecimalUtil() {
    }

    private static BigDecimal value(BigDecimal v) {
        return v == null ? BigDecimal.ZERO : v;
    }

    public static BigDecimal subtract(BigDecimal a, BigDecimal b) {
        return value(a).subtract(value(b));
    }

    public static BigDecimal multiply(BigDecimal a, BigDecimal b) {
        return value(a).multiply(value(b));
    }

    /** zero when the divisor is zero */
    public static BigDecimal divide(BigDecimal a, BigDecimal b) {
        if (isZero(b)) {
            return BigDecimal.ZERO;
        }
        return value(a).divide(b, DIVIDE_SCALE, RoundingMode.HALF_UP).stripTrailingZeros();
    }

    public static int compareZero(BigDecimal a) {
        return value(a).signum();
    }

    public static boolean isZero(BigDecimal a) {
        return compareZero(a) == 0;
    }

    public static boolean isNotZero(BigDecimal a) {
        return !isZero(a);
    }

    /** numeric equality, ignoring scale */
    public static boolean equals(BigDecimal a, BigDecimal b) {
        return value(a).compareTo(value(b)) == 0;
    }
}
