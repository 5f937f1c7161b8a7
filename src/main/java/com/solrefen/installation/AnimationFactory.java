/*
 * Creates the wizard's animations. One method installs the two halves of a step flip on a view
 * animator. The others return animations the caller starts itself: translations that bring a view
 * into place, and fades that can be delayed by a start offset.
 */
package com.solrefen.installation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * Builds the wizard's animations: the flip between steps, the finish step's entrances and the
 * fades.
 */
public class AnimationFactory {

	public enum FlipDirection {
		LEFT_RIGHT
	}

	private static final long FLIP_HALF_DURATION = 250;

	/**
	 * The shown step narrows to nothing about its centre, then the next one widens from nothing.
	 */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection direction) {
		Animation out = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// Each half lasts 250 ms, so a whole flip takes 500 ms.
		out.setDuration(FLIP_HALF_DURATION);

		Animation in = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		in.setDuration(FLIP_HALF_DURATION);
		// Delaying the incoming half by one half-duration makes it start only after the outgoing
		// step has fully narrowed, so the two never overlap.
		in.setStartOffset(FLIP_HALF_DURATION);

		viewAnimator.setOutAnimation(out);
		viewAnimator.setInAnimation(in);
	}

	public static Animation inFromTopAnimation(long duration, Interpolator interpolator) {
		// The view starts one of its own heights above its place, with no horizontal offset, and
		// slides down.
		return translateIn(0f, -1f, duration, interpolator);
	}

	public static Animation inFromRightAnimation(long duration, Interpolator interpolator) {
		// The view starts one of its own widths to the right, with no vertical offset, and slides
		// left.
		return translateIn(1f, 0f, duration, interpolator);
	}

	/** Moves a view into its place from the given offset, in its own widths and heights. */
	private static Animation translateIn(float fromX, float fromY, long duration,
			Interpolator interpolator) {
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(duration);
		animation.setInterpolator(interpolator);
		return animation;
	}

	public static Animation fadeInAnimation(long duration, long delay) {
		return fade(0f, 1f, duration, delay);
	}

	public static Animation fadeOutAnimation(long duration, long delay) {
		return fade(1f, 0f, duration, delay);
	}

	private static Animation fade(float from, float to, long duration, long delay) {
		Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(duration);
		// The delay becomes a start offset, so the view keeps its current look until the delay has
		// passed.
		animation.setStartOffset(delay);
		return animation;
	}
}
