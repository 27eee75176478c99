/*
 * Runs the "more" screen, where a WebView loading Confing.appurl sits among rows for sharing the
 * app, switching account, favourites, cache clearing, about and feedback. init wires every view
 * and starts the first load. The nested MyWebViewCilent drives the loading dialog and reports load
 * errors to the handler, which swaps the WebView for the redo view and sets webviewloadfailed.
 * onResume reads that flag to retry the load, refreshes the login state and shows the user name,
 * while onClick dispatches each row by its view id.
 */
package com.lorvelia.tuku;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.LoginManager;
import com.lorvelia.tuku.utile.RemoveCachFile;
import com.lorvelia.tuku.utile.ToolUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MoreAppActivity extends FragmentActivity implements
		View.OnClickListener {

	private ImageView btn_left;
	private Button btn_right;
	private TextView title_tv;
	private WebView webView;
	private String url;
	private Dialog loading;
	private ScrollView scrollView;
	private LinearLayout aboutus,cleancach,mycollectlayout;  //关于我们 清理缓存 我的收藏
	/**
	 * Set by the handler after a load error and cleared when any page finishes; onResume reloads
	 * once while it is true.
	 */
	private boolean webviewloadfailed;
	// 3：网页加载失败；其他：缓存清理完毕
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// what 3 comes from onReceivedError. The cache row posts 2 after a fixed 1900 ms, so
			// the done toast is timed and not tied to when RemoveCachFile's work ends.
			if(msg.what==3){
				webviewloadfailed=true;
				findViewById(R.id.redo).setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
				
			}else{
				Toast.makeText(MoreAppActivity.this, "清理完毕", 1500).show();
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bibeiactivity);
		init();
	}
	TextView accountTextView;
	private void init() {
		accountTextView=(TextView) findViewById(R.id.account);
		accountTextView.setOnClickListener(this);
		btn_left = (ImageView) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.INVISIBLE);
		btn_right = (Button) findViewById(R.id.btn_right);
		title_tv = (TextView) findViewById(R.id.title_tv);
		webView = (WebView) findViewById(R.id.webView);
		// Created once and reused: shown in onPageStarted and dismissed in onPageFinished.
		loading = new ToolUtil().createDialog(this, "正在加载...");
		WebSettings webSettings = webView.getSettings();  // WebView的参数设置
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(true);
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(Confing.appurl);
		btn_left.setOnClickListener(this);
		findViewById(R.id.yijianfankui).setOnClickListener(this);
		btn_right.setVisibility(View.GONE);
		title_tv.setText("更多");
		webView.setWebViewClient(new MyWebViewCilent());
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		aboutus = (LinearLayout)findViewById(R.id.aboutus);
		cleancach=(LinearLayout)findViewById(R.id.cleancach);
		mycollectlayout=(LinearLayout)findViewById(R.id.mycollectlayout);
		mycollectlayout.setOnClickListener(this);
		aboutus.setOnClickListener(this);
		cleancach.setOnClickListener(this);
		findViewById(R.id.shareapplication).setOnClickListener(this);
		// The redo view retries the same Confing.appurl; onPageStarted then hides it and shows the
		// WebView again.
		findViewById(R.id.redo).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.redo).setVisibility(View.VISIBLE);
				webView.loadUrl(Confing.appurl);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shareapplication:
			
			// Any earlier share dialog tagged "dialog" is removed in the same transaction, so only
			// one is shown, and the transaction goes on the back stack so Back closes the dialog.
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
			if (prev != null) {
				ft.remove(prev);
			}
			ft.addToBackStack(null);
			 String navimg=null;
				String text="给你推荐个装修图库应用，里面有各种装修风格的高清案例，挺喜欢的，来自家居宝装修网出品，推荐下载：http://app.weibo.com/detail/6M4Kgm";
				String neturl="http://app.weibo.com/detail/6M4Kgm";
				// Copies the bundled share image into the Confing.to8to_cach directory as a JPEG
				// at quality 100, only when no file of that name exists yet, so later shares reuse
				// it as is. If any step throws, navimg stays null and the dialog is still opened
				// with a null local image path.
				try {
					InputStream in=getResources().getAssets().open("app_zxgj_appshare.png");
					Bitmap  bitmap=	BitmapFactory.decodeStream(in);
					in.close();
					File cacheDir=new File(Confing.to8to_cach);
					 if(!cacheDir.exists()){
						 // mkdir creates only the last directory, so its parent must already exist
						 // for the copy to succeed.
						 cacheDir.mkdir();
					 }
					File outfile=new File(cacheDir,"app_zxgj_appshare.png");
					if(!outfile.exists()){
						outfile.createNewFile();
						FileOutputStream fileout = new FileOutputStream(outfile);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileout);
						fileout.flush();
						fileout.close();
					}
					if(outfile.exists()){
						navimg=outfile.getPath();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				SNSSelectFragMentDialog	shareDialog=new SNSSelectFragMentDialog(text,"家居宝装修图库",navimg,"http://img.jiajubao.example/front_end/icon/app_zxgj_appshare.png",neturl);
				 shareDialog.setFromshareapplication(true);
				MobclickAgent.onEvent(this, "click_sharetofrends");
				shareDialog.setStyle(android.R.style.Theme_Light_NoTitleBar, 0);
				shareDialog.show(ft, "dialog");
			break;
		case R.id.account:
			// A user with a non-null, non-empty uid first confirms the switch. Both paths start
			// the login screen with request code 2, and the return keeps the dialog path from also
			// launching it directly.
			if(To8toApplication.uid!=null&&!To8toApplication.uid.equals("")){
				new AlertDialog.Builder(this).setMessage("你要切换账号吗？").
				setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent	loginIntent = new Intent(MoreAppActivity.this,To8toLoginActivity.class);
						MoreAppActivity.this.startActivityForResult(loginIntent,2);
					}
				}).create().show();
				return ;
			}
			Intent	loginIntent = new Intent(this,To8toLoginActivity.class);
			startActivityForResult(loginIntent,2);
			break;
		case R.id.mycollectlayout:
			Intent  collectIntent=new Intent(this,ShoucangActivitys.class);
			startActivity(collectIntent);
			break;
		case R.id.cleancach:
			new RemoveCachFile(this).start();
			Toast.makeText(this, "清理中...", 2000).show();
			// Any what other than 3 shows the done toast in the handler; this 2 arrives 1900 ms
			// after the cleanup starts.
			handler.sendEmptyMessageDelayed(2, 1900);
			break;
		case R.id.aboutus:
			Intent intent=new Intent();
			intent.setClass(this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.yijianfankui:
			FeedbackAgent agent = new FeedbackAgent(this);
		      agent.startFeedbackActivity();
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Ties each page's life cycle to the loading dialog, the redo view and the failure flag.
	 */
	class MyWebViewCilent extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// A finished page clears the failure flag, so onResume does not reload it.
			webviewloadfailed=false;
			loading.dismiss();
			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Runs for every load, including followed links and retries, so the WebView is always
			// put back in place of the redo view.
			loading.show();
			webView.setVisibility(View.VISIBLE);
			findViewById(R.id.redo).setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Log.i("osme", "errorCode:"+errorCode+description);
			// Posts 3 instead of changing views here; the handler hides the WebView, shows redo
			// and sets the flag.
			handler.sendEmptyMessage(3);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history; only with no page to go back to does the
		// activity handle the key itself.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	/**
	 * Downloads are not fetched here: the URL goes to whatever activity handles ACTION_VIEW for
	 * it, and startActivity throws ActivityNotFoundException if none does.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		View view=findViewById(R.id.title);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		MobclickAgent.onResume(this);
		// Login state is refreshed through LoginManager before To8toApplication.uid and username
		// are read below.
		new LoginManager(this).initlogin();
		Log.i("osme", "onResumesdsddddddddddddddddddddddddddddddddddddddddddddddddddddd");
		if(!To8toApplication.uid.equals("")){
			accountTextView.setText(To8toApplication.username);
			accountTextView.setOnClickListener(this);
		}
		// A failed load is retried once per resume; the flag is cleared first, so a second failure
		// sets it again through the handler.
		if(webviewloadfailed){
			webviewloadfailed=false;
			Toast.makeText(this, "是是是是", 1200).show();
			webView.loadUrl(Confing.appurl);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume, so each visible period of this screen is
		// reported as one session.
		MobclickAgent.onPause(this);
	}

}
