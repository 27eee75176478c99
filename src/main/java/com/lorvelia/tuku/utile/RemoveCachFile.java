package com.lorvelia.tuku.utile;

import android.content.Context;

import java.io.File;

/**
 * Empties the picture caches (the SD card's and the image cache's folder) on a thread of its own.
 */
public class RemoveCachFile extends Thread {
	private final Context context;

	public RemoveCachFile(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		delete(new File(Confing.to8to_cach));
		delete(Utils.getDiskCacheDir(context));
	}

	private static void delete(File dir) {
		// listFiles is null for a plain file or a missing folder, which ends the recursion.
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				delete(file);
				// Children go first, since a folder must be empty to delete. The two top folders
				// themselves stay.
				file.delete();
			}
		}
	}
}
