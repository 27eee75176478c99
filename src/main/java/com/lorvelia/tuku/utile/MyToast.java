package com.lorvelia.tuku.utile;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message as soon as it is made.
 */
public class MyToast {
	/**
	 * Shows from the constructor; the object itself holds nothing.
	 */
	public MyToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
