/*
 * Every getter builds a new Animation, so several can run at once without sharing state, and all
 * but the spinner last DURATION ms. The slide variants differ only in which axis moves and in its
 * sign. -1 is one full height above, 1 is one height below or one width to the right, and 0 is the
 * view's own place.
 */
package com.vellatro.android.selneria.videoplayer.helpers;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

/** The player screen's animations: the controller's bars slide, the episode list slides and fades, the loading circle spins. */
public class AnimationHelper {
	/**
	 * In milliseconds.
	 */
	private static final int DURATION = 300;

	public Animation getSlideInTopAnimation() {
		return slide(0, 0, -1, 0);
	}

	public Animation getSlideOutTopAnimation() {
		return slide(0, 0, 0, -1);
	}

	public Animation getSlideInBottomAnimation() {
		return slide(0, 0, 1, 0);
	}

	public Animation getSlideOutBottomAnimation() {
		return slide(0, 0, 0, 1);
	}

	public Animation getSlideInRightAnimation() {
		return slide(1, 0, 0, 0);
	}

	public Animation getSlideOutRightAnimation() {
		return slide(0, 1, 0, 0);
	}

	public Animation getAlphaInAnimation() {
		Animation a = new AlphaAnimation(0f, 1f);
		a.setDuration(DURATION);
		return a;
	}

	public Animation getAlphaOutAnimation() {
		Animation a = new AlphaAnimation(1f, 0f);
		a.setDuration(DURATION);
		return a;
	}

	/** One turn a second, endlessly. */
	public Animation getRotateAnimation() {
		// The pivot is at half the view's width and height, so it turns about its centre.
		Animation a = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		a.setDuration(1000);
		a.setRepeatCount(Animation.INFINITE);
		// Linear, so the speed stays even across the seam between turns.
		a.setInterpolator(new LinearInterpolator());
		return a;
	}

	/** Moves by fractions of the view's own size. */
	private Animation slide(float fromX, float toX, float fromY, float toY) {
		Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
		a.setDuration(DURATION);
		return a;
	}
}
