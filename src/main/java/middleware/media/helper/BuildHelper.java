/*
 * Reports whether the running Android API level, read from Build.VERSION.SDK_INT, is 14 or above.
 */
package middleware.media.helper;

import android.os.Build;

public class BuildHelper {

	public static boolean isApi14_IceCreamSandwichOrLater() {
		return Build.VERSION.SDK_INT >= 14;
	}
}
