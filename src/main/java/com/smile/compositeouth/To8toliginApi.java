/*
 * Builds a request url from the map's "url" entry plus its remaining entries, fetches it on a
 * LoadDataThread and reports to the listener, sending a failed request once more before calling
 * onError.
 */
package com.smile.compositeouth;

import android.os.Handler;
import android.os.Message;

import com.smile.myinterface.ApiRequest;
import com.smile.myinterface.RequestListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 读取接口异步操作类
 */
public class To8toliginApi implements ApiRequest {
	/**
	 * Counts sends for this instance and is never reset, so after one earlier doRequest on the
	 * same object, a failure goes straight to onError with no retry.
	 */
	int attempts = 0;


	public void doRequest(Map<String, String> map,
			final RequestListener requestListener) {
		namevalues(map);
		String baseUrl = map.get("url");
		// Removing the entry keeps the base url out of the query, and changes the caller's map.
		map.remove("url");
		final String url = HttpUtile.madeParams(baseUrl, map);
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					requestListener.onSuccess(msg.obj);
					System.out.println(msg.obj.toString());
				}
				if (msg.what == 0) {
					// With attempts already 1 after doRequest, the first failure is sent again (1 to
					// 2) and later failures reach onError.
					if (attempts < 2) {
						// Passing this sends the retry's result back to this same handler.
						new LoadDataThread(url, this).start();
						attempts++;
						return;
					}
					requestListener.onError(msg.obj);
				}
				super.handleMessage(msg);
			}
		};
		new LoadDataThread(url, handler).start();
		attempts++;
	}

	public List<NameValuePair> namevalues(Map<String, String> maps) {
		List<NameValuePair> names = new ArrayList<NameValuePair>();
		Iterator<String> keys = maps.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			BasicNameValuePair pair = new BasicNameValuePair(key, maps.get(key));
			names.add(pair);
		}
		return names;

	}

}
