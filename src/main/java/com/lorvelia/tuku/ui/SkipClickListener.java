/*
 * Sends the activity's handler the same empty message that the end of the fade animation sends, so
 * a tap skips the wait.
 */
package com.lorvelia.tuku.ui;

import android.view.View;

/**
 * Skips the splash screen.
 */
class SkipClickListener implements View.OnClickListener {
    private final TIndexActivity activity;

    SkipClickListener(TIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessage(0);
    }
}
