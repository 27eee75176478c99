package cn.jpush.android.b;

import android.content.Context;

/**
 * Stand-in for JPush's obfuscated push entry (its SDK needs a native library and its server, neither here), under the
 * names the app calls: the push broadcasts' actions, start-up, and the resume and pause reports. It remembers what
 * it was told and sends nothing; a push is a broadcast of one of these actions with its extras.
 */
public class f {
    /** A message arrived and was shown as a notification. */
    public static final String b = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** The user opened a notification. */
    public static final String f = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** A custom message arrived (shown by the app itself). */
    public static final String g = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** The connection to the push server came up or went down. */
    public static final String h_3 = "cn.jpush.android.intent.CONNECTION";

    public static Context started;
    public static boolean resumed;

    /** Starts push for the application. */
    public static void a(Context context) {
        started = context;
    }

    /** The screen in front was resumed. */
    public static void b(Context context) {
        resumed = true;
    }

    /** The screen in front was paused. */
    public static void c(Context context) {
        resumed = false;
    }
}
