package com.lorvelia.tuku.api;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request's parameters: "url" and "requestype" (get or post) say where and how it goes, the others are sent with
 * it; attachments go as files in a multipart post.
 */
public class To8toParameters {
	/**
	 * Insertion order is kept, so parameters go out in the order they were added.
	 */
	final Map<String, String> params = new LinkedHashMap<String, String>();
	final Map<String, FileItem> attachments = new LinkedHashMap<String, FileItem>();

	public void addParam(String key, String value) {
		// A repeated key replaces the earlier value.
		params.put(key, value);
	}

	public void addAttachment(String key, FileItem item) {
		attachments.put(key, item);
	}
}
