/*
 * Sends HTTP requests on a fresh HttpURLConnection each, with fixed timeouts: doGet puts the
 * encoded parameters in the URL, the doPost overloads write them as a form or as multipart parts
 * with files, and read turns a 200 answer into a UTF-8 string and any other status into an
 * IOException.
 */
package com.lorvelia.tuku.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Map;

/**
 * HTTP over HttpURLConnection: GET with a query, form POST, multipart POST with files, and a picture's download.
 */
public class WebUtils {
	private static final String CHARSET = "UTF-8";

	public static String doGet(String url, Map<String, String> params) throws IOException {
		String query = query(params);
		if (query.length() > 0) {
			// Example: "x?a=1" with b = "c d" becomes "x?a=1&b=c+d"; when every value is null the
			// URL is left as it is.
			url += (url.contains("?") ? "&" : "?") + query;
		}
		return read(open(url));
	}

	public static String doPost(String url, Map<String, String> params) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=" + CHARSET);
		write(conn, query(params).getBytes(CHARSET));
		return read(conn);
	}

	public static String doPost(String url, Map<String, String> params, Map<String, FileItem> files)
			throws IOException {
		// The boundary comes from the clock, and the whole body, files included, is built in
		// memory before the connection opens.
		String boundary = "----tuku" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : params.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
					+ e.getValue() + "\r\n").getBytes(CHARSET));
		}
		for (Map.Entry<String, FileItem> e : files.entrySet()) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().file.getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
			body.write(Files.readAllBytes(e.getValue().file.toPath()));
			body.write("\r\n".getBytes(CHARSET));
		}
		// The closing boundary with its trailing "--" ends the multipart body.
		body.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		HttpURLConnection conn = open(url);
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		write(conn, body.toByteArray());
		return read(conn);
	}

	/** The picture at url, or null when it can't be had. */
	public static Bitmap getbitmap(String url) {
		try {
			HttpURLConnection conn = open(url);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any IOException, such as the one getInputStream throws for an error status, gives
			// null; data BitmapFactory can't decode gives null too.
			return null;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 15 s to connect and 30 s per read; a timeout surfaces as an IOException.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn;
	}

	private static String query(Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// Entries with null values are left out entirely; keys and values are URL-encoded as
			// UTF-8, with '&' only between pairs.
			if (e.getValue() != null) {
				query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), CHARSET))
						.append('=').append(URLEncoder.encode(e.getValue(), CHARSET));
			}
		}
		return query.toString();
	}

	private static void write(HttpURLConnection conn, byte[] body) throws IOException {
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			out.close();
		}
	}

	private static String read(HttpURLConnection conn) throws IOException {
		// Any code other than 200, even another 2xx, becomes an IOException naming the code and
		// the URL.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// The bytes are gathered first and decoded at the end, so a UTF-8 character split
			// across 4096-byte reads stays whole.
			return out.toString(CHARSET);
		} finally {
			in.close();
		}
	}
}
