/*
 * Loads bitmaps for BigImageView widgets on a small thread pool. When the cache folder already
 * holds a scaled copy, it reads that copy; otherwise it downloads the image, scales it to screen
 * width and saves it there. getinstance must run first, because it calls init to build the shared
 * bounded url-to-view map and the executor that the other methods use. Each queued job sends its
 * bitmap back through a Handler made on the calling thread, which sets the bitmap only if the
 * view's tag still equals that url. recycle drops pending jobs, releases the cached views' bitmaps
 * and clears the instance, so the next getinstance starts over.
 */
package com.lorvelia.tuku;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.lorvelia.tuku.api.WebUtils;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.view.BigImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 加载图片的线程控制器
 */
public class BitmapManager1 {
	private static ThreadPoolExecutor executor;
	public Drawable placeholder;
	public static int threadscount = 3;
	public static boolean onslping = false;

	public static boolean isOnslping() {
		return onslping;
	}

	public static synchronized void setOnslping(boolean onslping) {
		BitmapManager1.onslping = onslping;
	}

	public Drawable getPlaceholder() {
		return placeholder;
	}

	// 初始化缓存器
	public static void init(final int size) {
		// The map keeps insertion order (access order false), so once more than size views are
		// stored, the first one inserted gives up its bitmap and is evicted; with size 3, the
		// fourth distinct url evicts the first.
		cache = Collections.synchronizedMap(new LinkedHashMap<String, BigImageView>(size,
				0.75f, false) {
			private static final long serialVersionUID = 1L;
			@Override
			protected boolean removeEldestEntry(Map.Entry<String, BigImageView> eldest) {
				if (size() > size) {
					eldest.getValue().releasebitmap();
					System.gc();
					// 刪除超出队列的图片缓存
					return true;
				}
				return false;
			}
		});
		// Storage state is read once here, so a card mounted or removed later is not seen until
		// init runs again.
		sdcardisok = sdcardisok();
		// Two core threads, up to threadscount in total, and extra threads end after 180 ms idle;
		// the queue holds three jobs, and when every thread is busy and the queue is full, the
		// oldest waiting job is dropped and its view never gets a bitmap.
		executor = new ThreadPoolExecutor(2, threadscount, 180L,
				TimeUnit.MILLISECONDS, new ArrayBlockingQueue<Runnable>(3),
				new ThreadPoolExecutor.DiscardOldestPolicy());
	}

	/**
	 * 缓存
	 */
	public static Map<String, BigImageView> cache;

	/**
	 * sd卡是否挂在
	 */
	private static boolean sdcardisok;

	private static BitmapManager1 instance;

	/**
	 * The first call's size fixes the cache bound; later size values are ignored until recycle
	 * clears the instance.
	 */
	public static BitmapManager1 getinstance(int size) {
		if (instance == null) {
			init(size);
			instance = new BitmapManager1();
		}
		return instance;
	}

	private BitmapManager1() {
	}

	public void setPlaceholder(Drawable drawable) {
		placeholder = drawable;
	}

	public void queueJob(String url, BigImageView imageView) {
		// new Handler() binds to the looper of the thread calling queueJob, so queueJob must be
		// called from a looper thread such as the UI thread, and handleMessage runs there.
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (imageView != null) {
					imageView.getTag().toString();
					// Shown only if the view still waits for this url, not a newer one.
					if (msg.obj != null && url.equals(imageView.getTag())) {
						imageView.setBackgroundResource(0);
						imageView.setbitmap((Bitmap) msg.obj);
					}

				}
			}
		};
		executor.submit(new Myrun(handler, url));
	}

	/**
	 * A null view still downloads the image and saves it to the card, but nothing is shown; a view
	 * that already holds a bitmap is skipped entirely.
	 */
	public void loadBitmap(final String url, BigImageView imageView) {
		if (imageView == null)
			queueJob(url, imageView);
		else if (imageView.getmBitmap() == null) {
			imageView.setTag(url);
			// Removing before put moves the url to the newest position, so a reloaded view is
			// evicted last.
			if (cache.get(url) != null) {
				cache.remove(url);
			}
			cache.put(url, imageView);
			queueJob(url, imageView);
		}
	}

	class Myrun implements Runnable {
		int width, height;
		private Handler handler;
		String url;

		public Myrun(Handler handler, String url) {
			this.handler = handler;
			this.url = url;
		}

		@Override
		public void run() {
			Bitmap bmp = downloadBitmap(url);
			Message message = Message.obtain();
			message.obj = bmp;
			handler.sendMessage(message);
		}
	}

	private Bitmap downloadBitmap(String url) {
		return getbitmap(url);
	}

	public static boolean sdcardisok() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 从sd卡或缓存的目录中加载图片
	 * 
	 * @param url
	 *            图片的URL
	 * @return Bitmap
	 */
	public Bitmap getbitmap(String url) {

		// The cache file is named by everything after the last slash, query string included, so
		// urls sharing that final segment share one file.
		File file = null;
		if (!url.contains("?")) {
			String path = Confing.to8to_cach
					+ "/"
					+ url.substring(url.lastIndexOf("/") + 1,
							url.length());
			file = new File(path);
		} else{
			file = new File(Confing.to8to_cach
					+ "/"
					+ url.substring(url.lastIndexOf("/") + 1,
							url.length()));
		}
		Bitmap bitmap = null;
		if (!sdcardisok || !file.exists()) {
			bitmap = WebUtils.getbitmap(url);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			// Keeps the aspect ratio at screen width using integer division: with screenwith 720,
			// a 360x480 image gives 720*480/360 = 960.
			int scaledHeight = (Confing.screenwith * height) / width;
			bitmap = Bitmap.createScaledBitmap(bitmap, Confing.screenwith, scaledHeight, false);
			// The saved PNG is already scaled, so a later read from the file returns the same size
			// without scaling again.
			if (sdcardisok) {
				FileOutputStream out = null;
				try {
					out = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
					out.flush();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {

					try {
						if (out != null)
							out.close();
					} catch (IOException ioException) {
						ioException.printStackTrace();
					}
				}
			}
		} else {
			FileInputStream in = null;
			try {
				in = new FileInputStream(file);
				bitmap = BitmapFactory.decodeStream(in);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException ioException) {
				ioException.printStackTrace();
			} finally {
				try {
					if (in != null)
						in.close();
				} catch (IOException ioException) {
					ioException.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	// 清空缓存
	public static void recycle() {
		// Acts only after init has made the executor; jobs already running still finish and post
		// their result.
		if (executor != null) {
			BlockingQueue<Runnable> queue = executor.getQueue();
			queue.size();
			while (!queue.isEmpty()) {
				queue.remove();
				System.gc();
			}
			Set<String> urls = cache.keySet();
			Iterator<String> urlIterator = urls.iterator();
			while (urlIterator.hasNext()) {
				cache.get(urlIterator.next()).releasebitmap();
			}
			instance = null;
		}
	}

}
