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
}
