/*
 * Multiplication and rounded division done in BigDecimal; going through Double.toString uses the
 * short decimal form, so mul(0.1, 3) gives 0.3, not the 0.30000000000000004 of plain double math.
 */
package com.selnolin.lensunc.utils;

import java.math.BigDecimal;

/**
 * 精确的浮点运算
 */
public class Arith {

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * 除法，结果四舍五入保留 scale 位小数
     */
    public static double div(double v1, double v2, int scale) throws IllegalAccessException {
        if (scale < 0) {
            throw new IllegalAccessException("精确度不能小于0");
        }
        // Rounds half up to scale decimals, e.g. div(2, 3, 2) gives 0.67; a zero divisor makes
        // BigDecimal throw ArithmeticException.
        return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
