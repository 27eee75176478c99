package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for Umeng's page statistics: remembers the page that is in front, sends nothing.
 */
public class MobclickAgent {
    public static Context resumed;

    public static void onResume(Context context) {
        resumed = context;
    }

    public static void onPause(Context context) {
        if (resumed == context) {
            resumed = null;
        }
    }

    /** The last event counted (older screens), remembered only. */
    public static String event;

    public static void onEvent(Context context, String eventId) {
        event = eventId;
    }

    public static void onKillProcess(Context context) {
        resumed = null;
    }
}
