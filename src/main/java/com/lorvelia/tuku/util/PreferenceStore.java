/*
 * Stores int settings in the private "tuku" preferences file, fetched through the application
 * instance on each call.
 */
package com.lorvelia.tuku.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelia.tuku.MyApp;

/**
 * The app's own settings, kept across starts in its SharedPreferences.
 */
public class PreferenceStore {

	private static SharedPreferences preferences() {
		return MyApp.getInstance().getSharedPreferences("tuku", Context.MODE_PRIVATE);
	}

	public static int getInt(String key, int defaultValue) {
		return preferences().getInt(key, defaultValue);
	}

	public static void putInt(String key, int value) {
		// apply() updates the in-memory values at once and writes to disk later, so a following
		// getInt already sees the value.
		preferences().edit().putInt(key, value).apply();
	}
}
