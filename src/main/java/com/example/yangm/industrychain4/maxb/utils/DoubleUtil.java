package com.example.yangm.industrychain4.maxb.utils;

import java.math.BigDecimal;

/** Exact decimal arithmetic for prices and ratios. */
public class DoubleUtil {

    /** a × b, to two places (a price times a rate gives the commission, e.g. 99 × 0.15 = "14.85"). */
    public static String mul(float a, float b) {
        return new BigDecimal(Float.toString(a)).multiply(new BigDecimal(Float.toString(b)))
                .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** a ÷ b, rounded half up to scale places. */
    public static Double divide(Double a, Double b, int scale) {
        return new BigDecimal(a.toString()).divide(new BigDecimal(b.toString()), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
