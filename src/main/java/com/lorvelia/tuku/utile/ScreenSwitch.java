package com.lorvelia.tuku.utile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opens a screen for a result, with the given extras.
 */
public class ScreenSwitch {
	public static void switchActivity(Activity from, Class<?> to, Bundle extras, int requestCode) {
		Intent intent = new Intent(from, to);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// The result comes back to from's onActivityResult with this requestCode.
		from.startActivityForResult(intent, requestCode);
	}
}
