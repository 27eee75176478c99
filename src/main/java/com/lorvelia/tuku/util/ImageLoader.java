package com.lorvelia.tuku.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches an image by its URL off the main thread and shows it in an ImageView, keeping recent images in memory. A
 * view that was handed another URL meanwhile keeps the newer one.
 */
public final class ImageLoader {
	/**
	 * The limit counts entries, not bytes, because sizeOf is not overridden: up to 32 bitmaps of
	 * any size.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(32);
	/**
	 * Holds the last URL asked for each view. Weak keys let a dropped view be collected.
	 */
	private static final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(2);
	private static final Handler main = new Handler(Looper.getMainLooper());

	private ImageLoader() {
	}

	public static void load(final String url, final ImageView view) {
		Bitmap cached = cache.get(url);
		synchronized (pending) {
			// Recorded before the cache check, so a cache hit also outranks an older fetch still
			// under way for this view.
			pending.put(view, url);
		}
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		pool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					// A failure leaves the view as it was, with no retry.
					return;
				}
				if (bitmap == null) {
					return;
				}
				// Cached even when the view has moved on, so a later request for this URL is a
				// hit.
				cache.put(url, bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						synchronized (pending) {
							// A view handed another URL meanwhile ignores this older result.
							if (!url.equals(pending.get(view))) {
								return;
							}
						}
						view.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
