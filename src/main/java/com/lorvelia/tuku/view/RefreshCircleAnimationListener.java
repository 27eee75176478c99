package com.lorvelia.tuku.view;

import android.view.animation.Animation;

/**
 * When the refresh circle's animation ends, its spinner runs while refreshing and stops otherwise.
 */
class RefreshCircleAnimationListener implements Animation.AnimationListener {
	private final TRefreshCircle refreshCircle;

	RefreshCircleAnimationListener(TRefreshCircle refreshCircle) {
		this.refreshCircle = refreshCircle;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Checked when the growth ends, not when it starts, so a refresh stopped during the growth
		// leaves the spinner stopped.
		if (refreshCircle.refreshing) {
			refreshCircle.startProgress();
		} else {
			refreshCircle.stopProgress();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
