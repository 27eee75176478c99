/*
 * Background thread that POSTs form pairs, URL-encoded as UTF-8, and reports to a Handler. On HTTP
 * 200 it sends what=1 with the body string; on an exception or another status it sends what=0 with
 * the error object. Connect and read timeouts are both 20 seconds. The messages run on the
 * Handler's own thread, which is where the retrying ApiRequest handlers live.
 */
package com.smile.compositeouth;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@SuppressLint("ParserError")
public class LoadDataByPostThread extends Thread {
private String url ;
	private List<NameValuePair> namevalues;
	private Handler handler;
	public LoadDataByPostThread(String url,Handler handler,List<NameValuePair> namevalues){
		this.url =url;
		this.handler = handler;
		this.namevalues=namevalues;
	}
	@Override
	public void run() {
	System.out.println(url);
	HttpPost httpPost = new HttpPost(url);
	HttpClient client = HttpUtile.getNewHttpClient();
	client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
	client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
	HttpResponse response = null;
	
	
	try {
		// If encoding fails, the entity stays unset and the request is still sent.
		httpPost.setEntity(new UrlEncodedFormEntity(namevalues,HTTP.UTF_8));
	} catch (UnsupportedEncodingException e2) {
		Log.i("out", e2.getMessage());
		Log.i("out",namevalues.get(0).getName()+"sssss5555555555555555555");
		e2.printStackTrace();
	}
	
	try {
		 response = client.execute(httpPost);
	} catch (ClientProtocolException e1) {
		sendErrormsg(e1);
		e1.printStackTrace();
	} catch (IOException e1) {
		sendErrormsg(e1);
		e1.printStackTrace();
	}
	// A null response means the exception was already reported through sendErrormsg, so no second
	// message goes out here. For a status other than 200, the StatusLine itself is the error
	// object.
	if(response!=null&&response.getStatusLine().getStatusCode()==200){
		System.out.println("200");
		HttpEntity entity = response.getEntity();
		try {
			String body = EntityUtils.toString(entity, HTTP.UTF_8);
			Message msg = handler.obtainMessage();
			msg.what=1;
			msg.obj=body;
			handler.sendMessage(msg);
		} catch (ParseException e) {
			sendErrormsg(e);
			e.printStackTrace();
		} catch (IOException e) {
			sendErrormsg(e);
			e.printStackTrace();
		}
	
	}else if(response!=null){
		sendErrormsg(response.getStatusLine());
	}
	super.run();
}
/**
 * what=0 marks failure; obj may be a Throwable or a StatusLine, so receivers here only print it or
 * pass it on.
 */
protected void sendErrormsg(Object error) {
	Message msg = handler.obtainMessage();
	msg.what=0;
	msg.obj=error;
	handler.sendMessage(msg);
}
}
