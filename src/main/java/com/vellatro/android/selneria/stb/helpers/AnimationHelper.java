/*
 * Builds two shared 300 ms horizontal slide-out animations for page turns. Callers must run
 * setupAnimations first, because both fields stay null until then.
 */
package com.vellatro.android.selneria.stb.helpers;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 翻页用的滑出动画
 */
public class AnimationHelper {

	public static Animation mOutLeftToRight;
	public static Animation mOutRightToLeft;

	public static void setupAnimations(Activity activity) {
		// 1f moves the view one full width of itself to the right; -1f moves it the same distance
		// to the left.
		mOutLeftToRight = slide(1f);
		mOutRightToLeft = slide(-1f);
	}

	private static Animation slide(float toX) {
		// Every coordinate is relative to the animated view, so the Y pair stays at 0 and only X
		// changes.
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		a.setDuration(300);
		return a;
	}
}
