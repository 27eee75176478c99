package com.lorvelia.tuku.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the refresh circle from nothing to its full size.
 */
class RefreshCircleAnimation extends Animation {
	private final TRefreshCircle refreshCircle;

	RefreshCircleAnimation(TRefreshCircle refreshCircle) {
		this.refreshCircle = refreshCircle;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// interpolatedTime runs from 0 to 1, so the circle goes from nothing to full size.
		refreshCircle.setAnimationProgress(interpolatedTime);
	}
}
