package com.lorvelia.tuku.api;

import org.json.JSONObject;

/**
 * The answer to a request, on the main thread, with the tag the caller gave it.
 */
public interface To8toResponseListener {
	void onComplete(JSONObject json, String tag);

	/**
	 * e is an IOException from the request or a JSONException from parsing the answer.
	 */
	void onException(Exception e, String tag);
}
