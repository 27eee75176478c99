package com.lorvelia.tuku.activity;

import android.view.animation.Animation;

/**
 * When the splash has faded in, it goes on.
 */
class SplashAnimationListener implements Animation.AnimationListener {
	private final TIndexActivity activity;

	SplashAnimationListener(TIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.delayHandler.sendEmptyMessage(0);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
