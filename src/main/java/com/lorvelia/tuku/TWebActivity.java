package com.lorvelia.tuku;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorvelia.tuku.utile.ToolUtil;

import java.net.URISyntaxException;

/**
 * 网页展示
 */
public class TWebActivity extends Activity {

	private FrameLayout loadinglayout;
	WebView webview;
	String murl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotificationManager mNM = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels the notification posted with this fixed id whenever the page opens.
		mNM.cancel(19891029); // 取消他
		murl = getIntent().getStringExtra("url");
		// This check runs before setContentView. callweixin may call finish() here, but the rest
		// of onCreate still runs.
		if (murl.startsWith("http://weixin")) {
			callweixin();
		}
		setContentView(R.layout.webactivity);
		Button back = (Button) findViewById(R.id.btn_left);
		Button right = (Button) findViewById(R.id.btn_right);
		right.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!new ToolUtil().hasstartedapplication(TWebActivity.this)) {
					Intent intent = new Intent();
					intent.setClass(TWebActivity.this, MainActivity.class);
					startActivity(intent);
				}
				TWebActivity.this.finish();
			}
		});
		loadinglayout = (FrameLayout) findViewById(R.id.mprogress);
		webview = (WebView) findViewById(R.id.mywebView);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.addJavascriptInterface(new JavaScriptInterface(), "Android");
		// LOAD_CACHE_ELSE_NETWORK uses a cached copy even when it is stale, and goes to the
		// network only when no copy exists.
		webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 优先使用缓存
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				loadinglayout.setVisibility(View.GONE);
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap icon) {
				// A matching URL calls callweixin instead of the superclass method; the WebView
				// load itself is not stopped here.
				if (url.startsWith("http://weixin")) {
					callweixin();
				} else
					super.onPageStarted(view, url, icon);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				loadinglayout.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webview.loadUrl(murl);
	}

	public class JavaScriptInterface {

		@JavascriptInterface
		public void calljava(int index) {
			Log.i("osme", "点击:" + index);
			Intent intent = new Intent();
			intent.setClass(TWebActivity.this, MainActivity.class);
			// REORDER_TO_FRONT brings an existing MainActivity forward. The index is placed in the
			// static field before the start, so it is already set when MainActivity comes up.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			MainActivity.fromnotifictionindex = index;
			startActivity(intent);
			TWebActivity.this.finish();
		}
	}

	/**
	 * 调用微信
	 */
	public void callweixin() {
		// packageInfo stays null when NameNotFoundException is caught, which selects the toast
		// branch.
		PackageInfo packageInfo = null;
		try {
			packageInfo = getPackageManager().getPackageInfo("com.tencent.mm",
					0);
		} catch (PackageManager.NameNotFoundException e) {
			// 系统未安装微信
			e.printStackTrace();
		}
		try {
			if (packageInfo == null) {
				Toast t = Toast.makeText(this, "请安装微信客户端", 2000);

				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();
			} else {
				Intent intent = Intent.parseUri(
						"weixin://qr/xHWsoy3EVhMphzzAnyDg", Intent.URI_INTENT_SCHEME);
				// NEW_TASK is set because the external app is launched into its own task, and this
				// screen then finishes.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first and consumes the key while any history remains.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK && !new ToolUtil().hasstartedapplication(this)) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
			}
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		// Reloads the intent's url on every resume, which includes the first start right after
		// onCreate.
		murl = getIntent().getStringExtra("url");
		webview.loadUrl(murl);
		super.onResume();
	}
}
