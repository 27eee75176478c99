package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for JPush's JPushInterface (its SDK needs a native library and its server, neither here): the names of the
 * push broadcasts' actions and extras that the app's receiver reads, start-up, and the resume and pause reports. It
 * remembers what it was told and sends nothing; a push is a broadcast of one of these actions with its extras.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    /** A message arrived and was shown as a notification. */
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    /** A custom message arrived (shown by the app itself). */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    /** The user opened a notification. */
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    /** The connection to the push server came up or went down. */
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    public static final String EXTRA_CONTENT_TYPE = "cn.jpush.android.CONTENT_TYPE";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

    public static Context started;
    public static boolean resumed;

    /** Starts push for the application. */
    public static void init(Context context) {
        // JPush's init also starts its push service and asks for a registration id; here no
        // broadcast ever follows.
        started = context;
    }

    /** The screen in front was resumed. */
    public static void onResume(Context context) {
        resumed = true;
    }

    /** The screen in front was paused. */
    public static void onPause(Context context) {
        resumed = false;
    }
}
