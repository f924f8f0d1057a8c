/*
 * Multiplies dp by the screen density: 8 dp at density 2.0 gives 16 px.
 */
package com.telnevex.toysquiz.util;

import android.content.Context;

public class Tools {

	public static float convertDpToPx(float dp, Context context) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
