/*
 * Forwards the end of the splash fade animation to the activity's handler as an empty message; the
 * start and repeat events are ignored.
 */
package com.lorvelia.tuku.ui;

import android.view.animation.Animation;

/**
 * Leaves the splash screen once its fade-in has run.
 */
class FadeListener implements Animation.AnimationListener {
    private final TIndexActivity activity;

    FadeListener(TIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The skip button sends this same message, so both paths end the same way.
        activity.handler.sendEmptyMessage(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
