/*
 * Converts dp to pixels by the screen density, adding 0.5 so the cast rounds; 10 dp at density 1.5
 * gives 15.
 */
package com.lecloud.leutils;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class PxUtils {

	public static int dip2px(Context context, float dpValue) {
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
