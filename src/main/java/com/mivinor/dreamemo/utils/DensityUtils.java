package com.mivinor.dreamemo.utils;

import android.content.res.Resources;

public class DensityUtils {

	/**
	 * Converts dp to px by the display's density, rounded to the nearest pixel.
	 */
	public static int dip2px(float dpValue) {
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
