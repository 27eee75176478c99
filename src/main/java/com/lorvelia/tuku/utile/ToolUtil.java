package com.lorvelia.tuku.utile;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.lorvelia.tuku.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers of the older screens: a progress dialog, whether the main screen runs, the SD card's picture cache and
 * dip to pixels.
 */
public class ToolUtil {

	/** A progress dialog that shows text. */
	public Dialog createDialog(Context context, String text) {
		Dialog dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(R.layout.loading_dialog);
		((TextView) dialog.findViewById(R.id.tipTextView)).setText(text);
		// Back dismisses it.
		dialog.setCancelable(true);
		return dialog;
	}

	/** Whether the app's main screen runs in a task (else a screen opened from a notice opens it). */
	public boolean hasstartedapplication(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matched by class name, so MainActivity must sit at the root of the app's package.
		String main = context.getPackageName() + ".MainActivity";
		// Only the 20 most recent tasks are looked at. Since API 21 getRunningTasks returns only
		// the caller's own tasks.
		for (ActivityManager.RunningTaskInfo task : am.getRunningTasks(20)) {
			if (task.baseActivity != null && main.equals(task.baseActivity.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/** Keeps a picture in the SD card's cache under its url's last part, where the picture screens look first. */
	public static void savetosdcard(String url, Bitmap bitmap) {
		File dir = new File(Confing.to8to_cach);
		// If the folder cannot be made, the open below throws and is only logged.
		dir.mkdirs();
		try {
			// Named after the URL's last part, so ".../a/b.jpg" is stored as "b.jpg" though
			// written as PNG. A URL without '/' keeps its whole text.
			FileOutputStream out = new FileOutputStream(new File(dir, url.substring(url.lastIndexOf("/") + 1)));
			try {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static int dip2px(Context context, int dip) {
		// Same rounding as DensityUtil.dpToPx: 3 dip at density 1.5 gives 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
