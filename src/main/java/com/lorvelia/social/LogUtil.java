/*
 * Passes a tag and message straight to Android's error log.
 */
package com.lorvelia.social;

import android.util.Log;

public class LogUtil {
    public static void logerror(String tag, String msg) {
        Log.e(tag, msg);
    }
}
