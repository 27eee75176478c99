package com.lorvelia.tuku.activity.web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * The push page's loading progress shows in its progress bar, which hides when the page has loaded.
 */
class PushWebChromeClient extends WebChromeClient {
	private final TPushWebActivity activity;

	PushWebChromeClient(TPushWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// Visible below 100, gone at 100; a new load that starts below 100 shows it again.
		activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
	}
}
