package com.lorvelia.tuku.activity.web;

import android.webkit.WebViewClient;

/**
 * Links of the push page open in the page itself, not in a browser.
 */
class PushWebViewClient extends WebViewClient {

	/**
	 * Having any WebViewClient set keeps links in the WebView instead of a browser.
	 */
	PushWebViewClient(TPushWebActivity activity) {
	}
}
