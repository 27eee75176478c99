/*
 * Sends each request on a new thread through WebUtils, parses the answer as a JSON object and
 * posts the result or the failure to the main thread with the caller's tag.
 */
package com.lorvelia.tuku.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the request on a thread of its own (WebUtils), parses the answer as JSON and calls back on the main thread.
 */
public class To8toRequestInterfaceImp implements To8toRequestInterface {

	@Override
	public void dorequest(final To8toParameters params, final To8toResponseListener listener, Context context,
			final String tag) {
		final Handler handler = new Handler(Looper.getMainLooper());
		// A copy, so taking out "url" and "requestype" leaves the caller's parameters intact and
		// keeps those two out of what is sent.
		final Map<String, String> sent = new LinkedHashMap<String, String>(params.params);
		final String url = sent.remove("url");
		// A missing requestype gives null, which equalsIgnoreCase rejects, so the request goes as
		// GET.
		final boolean post = "post".equalsIgnoreCase(sent.remove("requestype"));
		new Thread() {
			@Override
			public void run() {
				try {
					// Any attachment makes it a multipart POST whatever requestype says.
					String answer = params.attachments.isEmpty()
							? (post ? WebUtils.doPost(url, sent) : WebUtils.doGet(url, sent))
							: WebUtils.doPost(url, sent, params.attachments);
					final JSONObject json = new JSONObject(answer);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onComplete(json, tag);
						}
					});
				} catch (final Exception e) {
					// Network, HTTP status and JSON parse failures all end here.
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onException(e, tag);
						}
					});
				}
			}
		}.start();
	}
}
