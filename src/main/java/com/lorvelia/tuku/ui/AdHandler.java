package com.lorvelia.tuku.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Leaves the splash screen for the main screen, unless the ad's page, once opened, covers it.
 */
class AdHandler extends Handler {
    private final TIndexActivity activity;

    AdHandler(TIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Stays put when the ad's page opened and took focus. A finishing activity is also
        // skipped, so the fade and the skip button cannot start the main screen twice.
        if ((activity.adJumped && !activity.hasWindowFocus()) || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, TMainActivity.class).putExtra("tag", true));
        activity.finish();
    }
}
