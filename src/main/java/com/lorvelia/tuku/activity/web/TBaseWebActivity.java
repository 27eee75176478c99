/*
 * Shows one web page in a titled screen: the subclass sets the layout, the page loads with
 * JavaScript on, its progress bar hides at 100, and back steps through its history first.
 */
package com.lorvelia.tuku.activity.web;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.TTitleActivity;

/**
 * A web page: readIntent() sets the layout (lay_web_page), then the "title" extra is shown and the "url" extra
 * loaded, as TPushWebActivity does; the title bar's back closes it.
 */
public abstract class TBaseWebActivity extends TTitleActivity {
	private WebView webView;
	private ProgressBar progressBar;

	public abstract void readIntent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the view lookups below, since it sets the layout holding the progress
		// bar and the WebView.
		readIntent();
		String url = getIntent().getStringExtra("url");
		if (TextUtils.isEmpty(url)) {
			// With no url the screen closes before any view is looked up.
			finish();
			return;
		}
		setTitle(getIntent().getStringExtra("title"));
		progressBar = (ProgressBar) findView(R.id.web_progress);
		progressBar.setMax(100);
		webView = (WebView) findView(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setProgress(newProgress);
				progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			}
		});
		// A plain WebViewClient keeps link loads inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webView stays null when onCreate ended early for a missing url; back then closes the
		// screen as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
