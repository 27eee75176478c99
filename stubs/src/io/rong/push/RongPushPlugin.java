package io.rong.push;

import android.content.Context;

/**
 * Stand-in for RongCloud's push start-up (no push server here): remembers the context it was started with.
 */
public class RongPushPlugin {
    public static Context context;

    public static void init(Context context) {
        RongPushPlugin.context = context;
    }
}
