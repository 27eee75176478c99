package com.lorvelia.tuku.activity.subject;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** Shows the page's loading progress in the progress bar. */
class SubjectWebChromeClient extends WebChromeClient {
	private final TSubjectInfoActivity activity;

	SubjectWebChromeClient(TSubjectInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// newProgress runs from 0 to 100, so the bar fills only with a max of 100.
		activity.progressBar.setProgress(newProgress);
	}
}
