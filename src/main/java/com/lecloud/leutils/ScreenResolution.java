/*
 * Reads the width and height in pixels from the display metrics of the given context's resources.
 */
package com.lecloud.leutils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

/**
 * Screen size in pixels, width first.
 */
public class ScreenResolution {

	public static Pair<Integer, Integer> getResolution(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Pair<Integer, Integer>(metrics.widthPixels, metrics.heightPixels);
	}
}
