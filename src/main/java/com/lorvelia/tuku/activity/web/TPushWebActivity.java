/*
 * Opens a URL in a titled WebView and sends the user to the main screen on leaving. start and
 * startWithFlags build the same intent with "title" and "url" extras; the second also replaces the
 * intent's flags with the caller's value. onCreate sets the layout, reads the extras into the
 * title bar, then configures and loads the WebView. Both the title-bar back action and the back
 * key end in backToMain.
 */
package com.lorvelia.tuku.activity.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.TMainActivity;
import com.lorvelia.tuku.activity.base.TTitleActivity;
import com.lorvelia.tuku.util.AppInfo;

public class TPushWebActivity extends TTitleActivity {
	private WebView webView;
	private String title;
	private String url;
	ProgressBar progressBar;

	public static void start(Context context, String title, String url) {
		Intent intent = new Intent();
		intent.setClass(context, TPushWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * setFlags replaces all flags on the intent rather than adding to them.
	 */
	public static void startWithFlags(Context context, String title, String url, int flags) {
		Intent intent = new Intent();
		intent.setClass(context, TPushWebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.setFlags(flags);
		context.startActivity(intent);
	}

	/**
	 * When TMainActivity.webLaunched is true, only this screen closes. Otherwise the main activity
	 * is started with extra "tag" = true before closing, so the user does not leave the app from
	 * here.
	 */
	private void backToMain() {
		if (TMainActivity.webLaunched) {
			this.finish();
		} else {
			Intent intent = new Intent(this, TMainActivity.class);
			intent.putExtra("tag", true);
			startActivity(intent);
			this.finish();
		}
	}

	public void readIntent() {
		Intent intent = getIntent();
		this.title = intent.getStringExtra("title");
		this.url = intent.getStringExtra("url");
		// On an empty URL finish is requested, but the title is still set and onCreate still goes
		// on to initWebView.
		if (TextUtils.isEmpty(this.url)) {
			this.finish();
		}
		this.setTitle(this.title);
	}

	public void initWebView() {
		progressBar = (ProgressBar) findView(R.id.web_progress);
		progressBar.setMax(100);
		webView = (WebView) this.findViewById(R.id.webView);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// A return value of 0 from getNetworkType selects cache-first loading; any other value
		// uses the default cache policy.
		if (AppInfo.getNetworkType(getActivityContext()) == 0)
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		else
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.canGoBack();
		// The page load is requested before the chrome and view clients are attached.
		webView.loadUrl(this.url);
		webView.setWebChromeClient(new PushWebChromeClient(this));
		webView.setWebViewClient(new PushWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	protected void onTitleBack() {
		this.backToMain();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_web_page);
		this.readIntent();
		this.initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through page history first. Only when none is left does it leave through
			// backToMain, and the key still reaches the superclass.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			} else {
				this.backToMain();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
