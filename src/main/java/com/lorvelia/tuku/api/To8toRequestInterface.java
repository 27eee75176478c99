package com.lorvelia.tuku.api;

import android.content.Context;

/**
 * Sends a request whose parameters carry its url and method; the listener answers with the caller's tag.
 */
public interface To8toRequestInterface {
	/**
	 * Returns at once; the answer comes later through listener.
	 */
	void dorequest(To8toParameters params, To8toResponseListener listener, Context context, String tag);
}
