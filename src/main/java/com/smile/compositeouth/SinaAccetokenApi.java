/*
 * Exchanges a Sina authorization code for a token by POSTing the map, as form pairs, to
 * SINA_ACCESSTOKEN_PATH on a LoadDataByPostThread. The pairs are built once and reused for the
 * retry. The Handler sends what=1 bodies to onSuccess, retries once on what=0, and then reports
 * onError.
 */
package com.smile.compositeouth;

import android.os.Handler;
import android.os.Message;

import com.smile.myinterface.ApiRequest;
import com.smile.myinterface.RequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SinaAccetokenApi implements ApiRequest {
int attempts = 0;
	public String getOpenId(HashMap<String, String> params) {
		
		return null;
	}

	@Override
	public void doRequest(Map<String, String> map,
			final RequestListener requestListener) {
		final List<NameValuePair> nameValues = namevalues(map);
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					requestListener.onSuccess(msg.obj);
				}
				if(msg.what==0){
					// After the first launch attempts is 1, so a failure starts one more POST with
					// the same pairs and the same handler; a second failure reaches onError.
					if(attempts<2){
					System.out.println("ddddddddddddddddddddddddddd");
						new LoadDataByPostThread(CompositeOuth.SINA_ACCESSTOKEN_PATH,this,nameValues ).start();
						attempts++;
						return;
					}
					requestListener.onError(msg.obj);
					System.out.println("ddddddddddddddddddddddddddd"+msg.obj.toString());
				}
				super.handleMessage(msg);
			}
		};
		new LoadDataByPostThread(CompositeOuth.SINA_ACCESSTOKEN_PATH, handler, nameValues).start();
		attempts++;
	}
	
	/**
	 * Each map entry becomes one BasicNameValuePair; the pair order follows the map's key
	 * iteration, and an empty map gives an empty list.
	 */
	public List<NameValuePair> namevalues(Map<String,String> maps){
		List<NameValuePair> names = new ArrayList<NameValuePair>();
		Iterator<String> keys = maps.keySet().iterator();
		while(keys.hasNext()){
			String key=keys.next();
			BasicNameValuePair pair = new BasicNameValuePair(key, maps.get(key));
			names.add(pair);
		}
		return names;
		
	}

}
