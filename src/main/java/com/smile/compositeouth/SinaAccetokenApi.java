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
int repet = 0;
	public String getOpenId(HashMap<String, String> hmp) {
		
		return null;
	}

	@Override
	public void doRequest(Map<String, String> map,
			final RequestListener requestListener) {
		final List<NameValuePair> namvaluse = namevalues(map);
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					requestListener.onSuccess(msg.obj);
				}
				if(msg.what==0){
					if(repet<2){
					System.out.println("ddddddddddddddddddddddddddd");
						new LoadDataByPostThread(CompositeOuth.SINA_ACCESSTOKEN_PATH,this,namvaluse ).start();
						repet++;
						return;
					}
					requestListener.onError(msg.obj);
					System.out.println("ddddddddddddddddddddddddddd"+msg.obj.toString());
				}
				super.handleMessage(msg);
			}
		};
		new LoadDataByPostThread(CompositeOuth.SINA_ACCESSTOKEN_PATH, handler, namvaluse).start();
		repet++;
	}
	
	public List<NameValuePair> namevalues(Map<String,String> maps){
		List<NameValuePair> names = new ArrayList<NameValuePair>();
		Iterator<String> iteraters = maps.keySet().iterator();
		while(iteraters.hasNext()){
			String key=iteraters.next();
			BasicNameValuePair na = new BasicNameValuePair(key, maps.get(key));
			names.add(na);
		}
		return names;
		
	}

}
