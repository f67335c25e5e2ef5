package com.rensato.prostate.Ui.animation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimationHelper {

	/**
	 * animate an alpha change
	 * @param view the view that should animate
	 * @param isVisible true to go from the current alpha to visible, false for invisible
	 * @param durationMS how long (in milliseconds) the animation should last
	 * @return the animator
	 */
	public static ObjectAnimator alphaAnimator(View view, boolean isVisible, int durationMS) {
		// Starts from the current alpha, so an interrupted fade resumes without a jump.
		return ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), isVisible ? 1f : 0f)
				.setDuration(durationMS);
	}

	/**
	 * animate a rotation change
	 * @param view the view that should animate
	 * @param isDown true to rotate the view to 180, false to rotate to 0
	 * @param durationMS how long (in milliseconds) the animation should last
	 * @return the animator
	 */
	public static ObjectAnimator rotationAnimator(View view, boolean isDown, int durationMS) {
		// The target is an absolute angle, so two calls with the same flag leave the view where it
		// is.
		float endDegree = isDown ? 180 : 0;
		ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(view, View.ROTATION, view.getRotation(), endDegree)
				.setDuration(durationMS);
		// Overshoot swings the view briefly past the end angle before it settles.
		rotationAnimator.setInterpolator(new OvershootInterpolator());
		return rotationAnimator;
	}

}
