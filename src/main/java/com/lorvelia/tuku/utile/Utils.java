package com.lorvelia.tuku.utile;

import android.content.Context;

import java.io.File;

/**
 * The image cache's folder name and place.
 */
public class Utils {
	public static final String dirname = "images";

	public static File getDiskCacheDir(Context context) {
		// Inside the app's internal cache, which the system may clear when storage runs low.
		return new File(context.getCacheDir(), dirname);
	}
}
