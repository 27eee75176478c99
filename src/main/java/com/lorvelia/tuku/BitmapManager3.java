/*
 * Queues bitmap loads for WallterImageView items inside an ElasticScrollView, decoding a file from
 * the cache folder when one exists and downloading otherwise. The urls list and the cache map,
 * both created by init through getinstance, track jobs that are waiting or running, so the same
 * url is not queued twice at once. Each job first checks whether its view lies near the visible
 * scroll window; views far off screen are dropped so they can be queued again later. Results come
 * back through a Handler on the thread that called queueJob. setmScrollView must be called before
 * any job runs.
 */
package com.lorvelia.tuku;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lorvelia.tuku.api.WebUtils;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.view.ElasticScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 加载图片的线程控制器
 */
public class BitmapManager3 {
	private static ThreadPoolExecutor executor;
	public Bitmap placeholder;
	/**
	 * Urls queued or loading, in submit order; index 0 is treated as the oldest when a task is
	 * rejected. The pool's threads remove from it too, so it is a synchronized list.
	 */
	public static List<String> urls;

	public ElasticScrollView getmScrollView() {
		return mScrollView;
	}

	public void setmScrollView(ElasticScrollView mScrollView) {
		this.mScrollView = mScrollView;
	}

	private ElasticScrollView mScrollView;

	// 初始化缓存器
	public static void init(final int size) {
		urls = Collections.synchronizedList(new ArrayList<String>());
		cache = Collections.synchronizedMap(new LinkedHashMap<String, WallterImageView>()

		);
		sdcardisok = sdcardisok();
		BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
		// The work queue has no set bound, so the pool keeps to its one core thread and jobs run
		// one after another in submit order.
		executor = new ThreadPoolExecutor(1, 5, 100L, TimeUnit.SECONDS, workQueue,
				new ThreadPoolExecutor.DiscardOldestPolicy() {
					@Override
					public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
						// Before discarding, the oldest url's view gives up its bitmap and that
						// url leaves the list, so it can be queued again.
						String oldestUrl = urls.get(0);
						if (cache.containsKey(oldestUrl))
							cache.get(oldestUrl).releasebitmap();
						urls.remove(0);
						super.rejectedExecution(r, e);
					}
				});
	}

	/**
	 * 缓存
	 */
	public static Map<String, WallterImageView> cache;
	/**
	 * sd卡是否挂在
	 */
	private static boolean sdcardisok;

	private static BitmapManager3 instance;

	public static BitmapManager3 getinstance(int size) {
		if (instance == null) {
			init(size);
			instance = new BitmapManager3();
		}
		return instance;
	}

	private BitmapManager3() {
	}

	public void queueJob(final String url, final WallterImageView imageView) {
		// Bound to the looper of the thread calling queueJob, which must therefore have one, such
		// as the UI thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.obj != null) {
					if (!urls.contains(url)) {
						Log.i("osme", "不存在了");
					}
					// A null bitmap leaves the view untouched and its hasloaded flag unset.
					imageView.setbitmap((Bitmap) msg.obj);
					imageView.setHasloaded(true);
					urls.remove(url);
				}
			}
		};
		try {
			if (!urls.contains(url)) {// 判斷是否存在隊列中，沒有的話加入隊列
				// The cache keeps the first view registered for a url; a later view with the same
				// url is not stored.
				if (!cache.containsKey(url)) {// 判斷是否存在緩存中，沒有的話加入緩存
					cache.put(url, imageView);
				}
				urls.add(url);
		
				executor.submit(new Myrun(handler, url, imageView));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadBitmap(final String url, final WallterImageView imageView) {
		if (urls.contains(url)) {

			Log.i("osme", "有存在：" + url);
		} else
			queueJob(url, imageView);

	}

	class Myrun implements Runnable {
		int width, height;
		private Handler handler;
		String url;
		WallterImageView imgview;

		public Myrun(Handler handler, String url, WallterImageView imgview) {
			this.handler = handler;
			this.url = url;
			this.imgview = imgview;
		}

		@Override
		public void run() {
			// Loads only views whose Y lies between one screen above and two screens below the
			// scroll offset: with screenheight 800 and scrollY 1600, the range is 800 to 3200.
			int scrolly = mScrollView.getScrollY();
			if (imgview.getY() < scrolly - Confing.screenheight
					|| imgview.getY() > scrolly + Confing.screenheight * 2) {
				// Clearing both entries lets a later loadBitmap queue this url again when the view
				// scrolls back near.
				urls.remove(url);

				cache.remove(url);
				imgview.setIsloading(false);
				Log.i("osme", "回去不用加载");
			} else {
				imgview.setIsloading(true);
				Bitmap bmp = downloadBitmap(url);
				Message message = Message.obtain();
				message.obj = bmp;
				// Removed on the worker before posting, so by the time handleMessage runs, the url
				// is normally gone from the list.
				urls.remove(url);
				cache.remove(url);
				imgview.setIsloading(false);
				handler.sendMessage(message);
			}
		}
	}

	private Bitmap downloadBitmap(String url) {

		Bitmap bitmap = getbitmap(url);
		if (bitmap == null) {
			bitmap = null;
		}

		return bitmap;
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

		File file = null;
		if (!url.contains("?")) {
			String path = Confing.to8to_cach
					+ "/"
					+ url.substring(url.lastIndexOf("/") + 1,
							url.length());
			file = new File(path);
		} else
			file = new File(Confing.to8to_cach
					+ "/"
					+ url.substring(url.lastIndexOf("/") + 1,
							url.length()));

		Bitmap bitmap = null;
		// A stored file is decoded as is; nothing here scales the bitmap or writes files.
		if (file.exists()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			Log.i("osme", "存在");
		} else {
			bitmap = WebUtils.getbitmap(url);
		}

		return bitmap;
	}

	// 清空缓存
	public void recycle() {
		// Jobs removed here leave their urls entries behind, but the next getinstance calls init,
		// which replaces both urls and cache.
		BlockingQueue<Runnable> queue = executor.getQueue();
		queue.size();
		while (!queue.isEmpty()) {
			queue.remove();
		}
		// The next getinstance makes a new pool, so this one ends once its running task is done.
		executor.shutdown();
		instance = null;
	}

}
