/*
 * Background thread that GETs a URL with 20-second connect and read timeouts and posts the outcome
 * to a Handler. On HTTP 200 it sends what=1 with the body as a UTF-8 string; otherwise it sends
 * what=0 with the exception or StatusLine. The QQ and Sina info APIs start it again from their
 * handlers to retry.
 */
package com.smile.compositeouth;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class LoadDataThread extends Thread {
		private String url ;
		private Handler  handler;
	public LoadDataThread(String url,Handler  handler){
		this.url=url;
		this.handler=handler;
	}
	@Override
	public void run() {
		HttpGet httpget = new HttpGet(url);
		HttpClient client = HttpUtile.getNewHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);
		HttpResponse response = null;
		try {
			 response = client.execute(httpget);
		} catch (ClientProtocolException e1) {
			sendErrormsg(e1);
			e1.printStackTrace();
		} catch (IOException e1) {
			sendErrormsg(e1);
			e1.printStackTrace();
		}
		// A null response means execute threw and the error was already sent, so exactly one
		// message goes out per run.
		if(response!=null&&response.getStatusLine().getStatusCode()==200){
			System.out.println("200");
			HttpEntity entity = response.getEntity();
			try {
				String body = EntityUtils.toString(entity,HTTP.UTF_8);
				Message msg = handler.obtainMessage();
				msg.what=1;
				msg.obj=body;
				System.out.println(body);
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
	 * Failure messages carry what=0, which the API handlers treat as the signal to retry or report
	 * an error.
	 */
	protected void sendErrormsg(Object error) {
		Message msg = handler.obtainMessage();
		msg.what=0;
		msg.obj=error;
		handler.sendMessage(msg);
	}

}
