package com.lorvelia.api.network;

/**
 * The answer to one request of the app server, handed back on the main thread.
 *
 * @param <T> 数据类型
 */
public interface ResultCallback<T> {

	/**
	 * Gets the parsed data of a request that did not fail; onFailure covers the rest.
	 */
	void onSuccess(T result);

	/** The request failed: no connection, an error status or an answer that could not be read. */
	void onFailure(String message);
}
