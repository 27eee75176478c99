package com.lorvelia.tuku.util;

import android.content.Context;

/**
 * Starts the app's modules that need the application context.
 */
public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();

    public static ModuleManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Must run before PrefsHelper.getString, which reads the prefs set here.
        PrefsHelper.init(context);
    }
}
