/*
 * The public loaders build query URLs on HOST, escaping free-text parameters with Uri.encode, and
 * hand them to get. For each request, get starts a new thread, reads the whole body, parses it
 * with Gson into the caller's Type and posts one callback to the shared main-thread handler. A
 * non-null parsed value goes to onSuccess, while an exception or a body that parses to null goes
 * to onFailure.
 */
package com.lorvelia.api;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.entity.index.TIndexAdEntity;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.network.ResultCallback;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.tuku.entity.TCategoryBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The app server's JSON endpoints: each request runs off the main thread and its answer, read with Gson into the
 * given type, comes back to its callback on the main thread.
 */
public class ApiClient {
	static final String HOST = "http://mobileapi.example/";
	/**
	 * Created once for the class on the main looper, so every request thread delivers its callback
	 * on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** 专题列表：第page页，每页perPage条 */
	public void loadSubjects(int page, int perPage, ResultCallback<TDataResult<List<TSubject>>> callback) {
		get(HOST + "subject.php?action=list&page=" + page + "&perPage=" + perPage,
				new TypeToken<TDataResult<List<TSubject>>>() {
				}.getType(), callback);
	}

	/** 热门分类：分组，每组有类型、拼音和分类名 */
	public void loadCategories(ResultCallback<TCategoryBean> callback) {
		get(HOST + "category.php?action=list", TCategoryBean.class, callback);
	}

	protected <T> void get(final String url, final Type type, final ResultCallback<T> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both start as null, and the branch at 1109 depends on this: a throw anywhere
				// leaves result null and selects onFailure.
				T result = null;
				String error = null;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try (InputStream in = connection.getInputStream()) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[8192];
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
						// Parsing waits until the full body is buffered; an empty body makes Gson
						// return null, which reaches onFailure with a null message.
						result = new Gson().fromJson(out.toString("UTF-8"), type);
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					// String.valueOf turns an exception without a message into the text "null", so
					// this path never passes a null message.
					error = String.valueOf(e.getMessage());
				}
				// Final copies are needed because the anonymous Runnable can capture only
				// effectively final locals, and result and error are reassigned above.
				final T answer = result;
				final String message = error;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (answer != null) {
							callback.onSuccess(answer);
						} else {
							callback.onFailure(message);
						}
					}
				});
			}
		}).start();
	}

	/** 广告：position广告位（1 启动页），按城市和设备 */
	public void fetchAd(int position, String city, String deviceTag, ResultCallback<TDataResult<TIndexAdEntity>> callback) {
		get(HOST + "ad.php?action=get&position=" + position + "&city=" + Uri.encode(city) + "&device=" + Uri.encode(deviceTag),
				new TypeToken<TDataResult<TIndexAdEntity>>() {
				}.getType(), callback);
	}

	/** 上报广告点击 */
	public void reportAdClick(String adid, ResultCallback<TDataResult<Integer>> callback) {
		get(HOST + "ad.php?action=click&adid=" + Uri.encode(adid), new TypeToken<TDataResult<Integer>>() {
		}.getType(), callback);
	}
}
