/*
 * Converts dp to whole pixels, rounding to nearest: 3 dp at density 1.5 is 4.5, plus 0.5, cast to
 * 5.
 */
package com.pridelix.wspay.ui.util;

import android.content.Context;

public class DensityUtils {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
