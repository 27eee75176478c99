package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update agent: remembers who asked for an update check, checks nothing (no newer version).
 */
public class UmengUpdateAgent {
    public static Context asked;

    public static void update(Context context) {
        asked = context;
    }
}
