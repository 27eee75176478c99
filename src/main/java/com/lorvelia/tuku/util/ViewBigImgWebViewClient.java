package com.lorvelia.tuku.util;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The helper's web client: once a page has finished it runs the helper's script, which hands the page's images to
 * the JS bridge. The client the page had before stays in effect: each call is handed on to it.
 */
class ViewBigImgWebViewClient extends WebViewClient {
	private final ViewBigImgHelper helper;
	private final WebViewClient pageClient;

	ViewBigImgWebViewClient(ViewBigImgHelper helper, WebView webView) {
		this.helper = helper;
		// getWebViewClient exists from API 26. When none is set, a plain WebViewClient stands in
		// as the page's client.
		WebViewClient current = webView.getWebViewClient();
		this.pageClient = current != null ? current : new WebViewClient();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return pageClient.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		pageClient.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		pageClient.onPageFinished(view, url);
		// Runs after the page's own onPageFinished, and runs again each time a page finishes.
		view.loadUrl(helper.buildScript());
	}
}
