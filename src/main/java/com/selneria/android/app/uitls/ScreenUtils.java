/*
 * Converts dp to pixels as a float without rounding: 3 dp at density 1.5 is 4.5.
 */
package com.selneria.android.app.uitls;

import android.content.Context;

public class ScreenUtils {

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
