package com.lorvelia.tuku.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings, opened once at start-up (ModuleManager).
 */
public class PrefsHelper {
    private static SharedPreferences prefs;

    static void init(Context context) {
        prefs = context.getSharedPreferences("tuku", Context.MODE_PRIVATE);
    }

    /** The saved text, or "" when none is saved. */
    public static String getString(String key) {
        // prefs is null until init runs, so this needs ModuleManager.init first.
        return prefs.getString(key, "");
    }
}
