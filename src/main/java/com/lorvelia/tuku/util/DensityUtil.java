package com.lorvelia.tuku.util;

import android.content.res.Resources;

/** Converts dp to pixels for the screen's density. */
public class DensityUtil {

	public static int dpToPx(int dp, Resources resources) {
		return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
	}
}
