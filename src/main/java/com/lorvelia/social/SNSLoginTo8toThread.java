/*
 * A background thread that POSTs the username and openid as a URL-encoded form to the given URL
 * and reads the whole response. Any exception is printed, and the thread then ends.
 */
package com.lorvelia.social;

import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class SNSLoginTo8toThread extends Thread {
	public Handler handler;
	public String url, username,openid;

	public SNSLoginTo8toThread(Handler handler, String url, String username,
			String openid) {
		super();
		this.handler = handler;
		this.url = url;
		this.username = username;
		this.openid = openid;
	}

	@Override
	public void run() {

		try {
			URL httpUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) httpUrl
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			StringBuffer param = new StringBuffer();
			// A form body: each value URL-encoded in UTF-8.
			param.append("username").append("=").append(URLEncoder.encode(username, "UTF-8")).append("&")
			.append("openid").append("=").append(URLEncoder.encode(openid, "UTF-8"));
			// Writing the body sends the request; getInputStream then waits for the response.
			conn.getOutputStream().write(param.toString().getBytes("UTF-8"));
			InputStream inStream = conn.getInputStream();
			// The response is decoded but the result is not stored.
			new String(readInputStream(inStream));
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.run();
	}

	/**
	 * Reads the stream to its end in chunks of up to 1024 bytes, then closes both streams. For
	 * example, a 2500-byte body may arrive as reads of 1024, 1024 and 452 bytes before read
	 * returns -1.
	 */
	public static byte[] readInputStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		// 创建一个Buffer
		byte[] buffer = new byte[1024];
		// 每次读取的字符串长度，如果为-1，代表全部读取完毕
		int len = 0;
		// 从输入流把数据读取到buffer里
		while ((len = inStream.read(buffer)) != -1) {
			// 用输出流写入buffer中的数据，中间参数代表从哪个位置开始读，len代表读取的长度
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		// 关闭输入流
		inStream.close();
		return data;
	}

}
