/*
 * Starts the big-picture screen from the JS bridge's context, passing the bridge's image URL list
 * under "imageUrls" and the tapped position under "index"; both are fixed when the runnable is
 * built.
 */
package com.lorvelia.tuku.util;

import android.content.Intent;

import com.lorvelia.tuku.activity.pic.TCommBigPicActivity;

/** Opens the gallery on the page's images at the one that was tapped. */
class ImageClickRunnable implements Runnable {
	private final ViewBigImgHelper.JSInterface jsInterface;
	private final int index;

	ImageClickRunnable(ViewBigImgHelper.JSInterface jsInterface, int index) {
		this.jsInterface = jsInterface;
		this.index = index;
	}

	@Override
	public void run() {
		Intent intent = new Intent(jsInterface.context, TCommBigPicActivity.class);
		intent.putStringArrayListExtra("imageUrls", jsInterface.strImages);
		intent.putExtra("index", index);
		jsInterface.context.startActivity(intent);
	}
}
