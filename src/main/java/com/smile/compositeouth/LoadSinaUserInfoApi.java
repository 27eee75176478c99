/*
 * Fetches the Sina user profile: the map is appended to Sina_USERINFO as a GET URL, and a
 * LoadDataThread is run. Its Handler forwards what=1 bodies to onSuccess. A what=0 failure is
 * retried until attempts reaches 2 and is then reported to onError.
 */
package com.smile.compositeouth;

import android.os.Handler;
import android.os.Message;

import com.smile.myinterface.ApiRequest;
import com.smile.myinterface.RequestListener;

import java.util.HashMap;
import java.util.Map;

public class LoadSinaUserInfoApi implements ApiRequest {
	/**
	 * Counts requests started by this instance; a new instance starts with a fresh count.
	 */
	int attempts = 0;
	public String getOpenId(HashMap<String, String> params) {
		return null;
	}

	@Override
	public void doRequest(Map<String, String> map,
			final RequestListener requestListener) {
		final String url = HttpUtile.madeParams(CompositeOuth.Sina_USERINFO, map);
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					requestListener.onSuccess(msg.obj);
				}
				if(msg.what==0){
					// Trace: the first launch sets attempts to 1; its failure passes 1<2, so it
					// retries and sets attempts to 2; a second failure goes to onError, giving two
					// requests at most.
					if(attempts<2){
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

}
