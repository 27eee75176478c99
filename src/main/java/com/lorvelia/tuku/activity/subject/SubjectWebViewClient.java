/*
 * Loads every link in the same WebView, and shows the subject page's progress bar from each page's
 * start until it finishes.
 */
package com.lorvelia.tuku.activity.subject;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps links in the page, and shows the progress bar while a page loads. */
class SubjectWebViewClient extends WebViewClient {
	private final TSubjectInfoActivity activity;

	SubjectWebViewClient(TSubjectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the link here and returning true tells the WebView it is handled, so no outside
		// browser opens it.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		activity.progressBar.setVisibility(View.GONE);
	}
}
