/*
 * Sends a signed request to MyTop.home on a LoadDataThread and passes the result to a
 * RequestListener on the thread that called doRequest: what 1 goes to onSuccess, what 0 to
 * onError, and any other code to neither.
 */
package com.smile.compositeouth;

import android.os.Handler;
import android.os.Message;

import com.smile.myinterface.ApiRequest;
import com.smile.myinterface.RequestListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 
* 读取接口异步操作类
 */
public class TaoBaoUserinfoApi implements ApiRequest {

	public String getOpenId(HashMap<String, String> params) {
		return null;
	}

	public void doRequest(Map<String, String> map,
			final RequestListener requestListener) {
		String url = HttpUtile.madeParams(MyTop.home, MyTop.getSignMap(map));
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1)
					requestListener.onSuccess(msg.obj);
				if (msg.what == 0)
					requestListener.onError(msg.obj);
				super.handleMessage(msg);
			}
		};
		new LoadDataThread(url, handler).start();
	}

}
