package com.lorvelia.tuku.util;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;

/**
 * Times the start-up: from the splash screen to the main screen that it opens.
 */
public class PageTracker {
    private static long startTime;

    public static void start(Activity activity) {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void end(Activity activity) {
        // elapsedRealtime keeps counting through deep sleep and ignores clock changes. Without a
        // start call, startTime is 0, so the figure is the time since boot.
        Log.i("PageTracker", activity.getClass().getSimpleName() + " after " + (SystemClock.elapsedRealtime() - startTime) + " ms");
    }
}
