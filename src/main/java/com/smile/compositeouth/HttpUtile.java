package com.smile.compositeouth;

import android.net.Uri;

import java.net.ProxySelector;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SystemDefaultRoutePlanner;

/**
 * The http helpers of the web sign-in.
 */
public class HttpUtile {

	/** A client that routes by the JVM's proxy settings. */
	public static HttpClient getNewHttpClient() {
		DefaultHttpClient client = new DefaultHttpClient();
		client.setRoutePlanner(new SystemDefaultRoutePlanner(ProxySelector.getDefault()));
		return client;
	}

	/** url with the params as its query; a param without a value is left out. */
	public static String madeParams(String url, Map<String, String> params) {
		StringBuilder sb = new StringBuilder(url);
		// Uses & when url already has a query: "a?x=1" with {y: 2} gives "a?x=1&y=2".
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getValue() != null) {
				// Keys and values are percent-encoded; sep becomes & after the first pair is
				// written.
				sb.append(sep).append(Uri.encode(e.getKey())).append('=').append(Uri.encode(e.getValue()));
				sep = '&';
			}
		}
		return sb.toString();
	}
}
