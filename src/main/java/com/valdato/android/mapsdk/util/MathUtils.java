/*
 * Rounds a double to two decimals with halves rounded up, e.g. 2.345 becomes 2.35.
 */
package com.valdato.android.mapsdk.util;

import java.math.BigDecimal;

public class MathUtils {
	public static double doubleFormate2(double d) {
		BigDecimal b = BigDecimal.valueOf(d);
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
}
