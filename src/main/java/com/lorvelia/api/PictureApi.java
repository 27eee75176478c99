package com.lorvelia.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TPicParamter;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.api.network.TDataResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * The picture lists of the app server: a page of single pictures or of picture sets. Blocking; call it off the
 * main thread.
 */
public class PictureApi {
	private static final String URL = "http://mobileapi.example/picture.php";

	public TDataResult<List<TSinglePic>> singlePics(TPicParamter param) throws IOException {
		return get("single", param, new TypeToken<TDataResult<List<TSinglePic>>>() {
		}.getType());
	}

	public TDataResult<List<TMultiPic>> multiPics(TPicParamter param) throws IOException {
		return get("multi", param, new TypeToken<TDataResult<List<TMultiPic>>>() {
		}.getType());
	}

	private <T> T get(String action, TPicParamter param, Type type) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(URL + "?action=" + action + "&page="
				+ param.getPage() + "&perPage=" + param.getPerPage()).openConnection();
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return new Gson().fromJson(out.toString("UTF-8"), type);
		} finally {
			connection.disconnect();
		}
	}
}
