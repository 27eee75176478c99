/*
 * Shows one topic item (a ZhuanTi) in a WebView, with a comment bar and collect and share actions,
 * and reports the item's list position and comment count back to the caller. onCreate takes one of
 * two paths. When the intent carries a ZhuanTi, init runs and the page loads at once. When it
 * comes from a notification, loaddata first fetches the item, puts it into the intent, and only
 * then runs init and loads the page. A layout listener and a Handler swap the collapsed comment
 * bar for the input box as the soft keyboard shows and hides, while the string commentnumber
 * carries the count through posting, the comment screen's result and both exit paths.
 */
package com.lorvelia.tuku;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.bean.ZhuanTi;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.JsonParserUtils;
import com.lorvelia.tuku.utile.MyToast;
import com.lorvelia.tuku.utile.ShouCangutile;
import com.lorvelia.tuku.utile.ToolUtil;
import com.lorvelia.tuku.utile.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuanTiDetailActivity extends FragmentActivity {
	private WebView webView;
	boolean fromshoucang;
	TextView numberTextView;
	LinearLayout comment;
	EditText editText;
	LinearLayout commentbar;
	/**
	 * Request codes that tell onActivityResult whether the login screen or the comment list has
	 * returned.
	 */
	private final int COMMENT_LOGINCODE=110;
	private final int COMMENT=111;
	private TextView shoucangTextView;
	private ZhuanTi zhuanTi;
	private ImageView shoucangImageview;
	private int position;
	private int count;
	/**
	 * Kept as a string because it is shown as-is. It is parsed with Integer.parseInt wherever a
	 * count is returned, so it must hold a decimal integer by then.
	 */
	private String commentnumber;
	private int chanagecount;
	private  Dialog dialog;
	/**
	 * The item id sent as "oid" when a comment is posted.
	 */
	private String oid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhutidetail);
		// One loading dialog is shared by both paths: the WebViewClient shows it when a page
		// starts and dismisses it when the page finishes, and loaddata dismisses it on failure.
		dialog=new ToolUtil().createDialog(this, "正在加载...");
		if(!getIntent().getBooleanExtra("notifi", false)){
		init();
		webView.loadUrl(Confing.getzhuanti+"&id="+zhuanTi.getId());
		}else{
		dialog.show();
		// The comment area stays hidden until loaddata has an item and init has wired the views.
		findViewById(R.id.commentrootlayout).setVisibility(View.INVISIBLE);
		loaddata("1");
		}
	}

	/**
	 * Reads the ZhuanTi from the intent extra "zhuanti", so it must run only after that extra is
	 * set, either by the caller or by loaddata. It binds the views and attaches every listener.
	 */
	public void init() {
		fromshoucang= getIntent().getBooleanExtra("fromshoucang", false);

		findViewById(R.id.btn_left).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();
						intent.putExtra("position", position);
						// Result code 2 is what onActivityResult checks for the comment screen, so
						// callers of this activity presumably use the same value.
						intent.putExtra("count", Integer.parseInt(commentnumber));
						setResult(2, intent);
						ZhuanTiDetailActivity.this.finish();
					}
				});
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		shoucangTextView=(TextView) findViewById(R.id.shoucangtv);
		zhuanTi=(ZhuanTi) getIntent().getExtras().getSerializable("zhuanti");
		oid=zhuanTi.getId();
		commentnumber=zhuanTi.getCommentnumber();
		numberTextView=(TextView) findViewById(R.id.pinglunnumber);
		numberTextView.setText(commentnumber);
		if(fromshoucang){
			// For an item opened from the collection, the label replaces the count, and later
			// count updates skip this view.
			numberTextView.setText("评论");
		}
		webView = (WebView) findViewById(R.id.webView);
		
		position=getIntent().getIntExtra("position", 0);
		// LOAD_NO_CACHE makes every load hit the network, so the page always reflects the server.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				dialog.show();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				dialog.dismiss();
			}
		});
		shouctv=(TextView) findViewById(R.id.shoucangtv);
		shoucangimg=(ImageView) findViewById(R.id.shoucangimg);
		// When the item is already collected, the image set here is set again further down, so on
		// load the collected drawable is what ends up showing.
		if(new ShouCangutile(this).hascollectzhuti(zhuanTi)){
			shoucangimg.setImageResource(R.drawable.lookshoucang);
			shouctv.setText("已收藏");
		}
		// Exposes AndroidCall to page scripts as the global object "android".
		webView.addJavascriptInterface(new AndroidCall(),"android");
		commentbar=(LinearLayout) findViewById(R.id.commentbar);
		comment=(LinearLayout) findViewById(R.id.commentlayout);
		final View activityRootView =(View) findViewById(R.id.rootview);
		editText=(EditText) findViewById(R.id.commentcontent);
		activityRootView.getViewTreeObserver()
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// a large gap between root and content height means the soft keyboard is shown
						int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
						// 100 is a pixel threshold. The listener runs on every layout pass, so
						// messages 1 or 2 are posted again on each pass, not only when the
						// keyboard state changes.
						if (heightDiff > 100) {
							handler.sendEmptyMessage(1);
							Log.i("osme", "111");
						} else {
							handler.sendEmptyMessage(2);
							Log.i("osme", "222"+heightDiff);
						}
					}
				});
		findViewById(R.id.submit).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A user with no uid is sent to login first. The login result is not acted on, so
				// the user has to tap submit again afterwards.
				if(To8toApplication.uid==null||To8toApplication.uid.equals("")){
					Intent intent=new Intent(ZhuanTiDetailActivity.this,To8toLoginActivity.class);
					startActivityForResult(intent, COMMENT_LOGINCODE);
					
				}else {
					submitcomment();
				}
				
			}
		});
		findViewById(R.id.cancle).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) ZhuanTiDetailActivity.this
				.getSystemService(INPUT_METHOD_SERVICE);

				inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
						0);
				// Clears the draft. The layout listener then sees the keyboard gone and posts
				// message 2 to collapse the box.
				editText.setText("");
			}
		});
		findViewById(R.id.shoucanglayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap stores the item again. The label and image change no matter what was
				// stored before.
				new ShouCangutile(ZhuanTiDetailActivity.this).addZhuanti(zhuanTi);
				new MyToast(ZhuanTiDetailActivity.this, "已收藏");
				shoucangTextView.setText("已收藏");
				// This field is assigned further down in init. That is still before any click can
				// run, so it is never null here.
				shoucangImageview.setImageResource(R.drawable.lookshoucang);
			}
			
		});
		findViewById(R.id.tocomment).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZhuanTiDetailActivity.this,CommmentActivity.class);
				intent.putExtra("id", zhuanTi.getId());
				intent.putExtra("type", "zhuanti");
				intent.putExtra("position", getIntent().getIntExtra("position", 0));
				intent.putExtra("commentnumber", Integer.parseInt(commentnumber));
				startActivityForResult(intent, COMMENT);
			}
		});
		shoucangImageview=(ImageView)findViewById(R.id.shoucangimg);
		if(new ShouCangutile(this).hascollectzhuti(zhuanTi)){
			shoucangImageview.setImageResource(R.drawable.collected);
		}
	
		findViewById(R.id.sharelayout).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				 // Any share dialog still showing under the tag "dialog" is removed first, so at
				 // most one is attached at a time.
				 Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
			        if (prev != null) {
			            ft.remove(prev);
			        }
			        ft.addToBackStack(null);
			        String filename=zhuanTi.getPic();
					// Builds the local path of the cover picture from the image cache's disk key
					// for the picture URL. The share dialog gets this path together with the
					// remote picture URL.
					String navurl = Utils.getDiskCacheDir(ZhuanTiDetailActivity.this) + "/" + ImageCache.hashKeyForDisk(filename) + ".0";
					SNSSelectFragMentDialog shareDialog=new SNSSelectFragMentDialog(zhuanTi.getTitle(), "这套装修案例怎么样?", navurl, zhuanTi.getPic(), "http://www.gallery-app.example/mobileapp/galleryalbum.php?id="+zhuanTi.getId());
					MobclickAgent.onEvent(ZhuanTiDetailActivity.this, "click_zhuantishare");
			        shareDialog.setStyle(android.R.style.Theme_Light_NoTitleBar, 0);
					shareDialog.show(ft, "dialog");
					shareDialog.setSendcallback(new SNSSelectFragMentDialog.Sendcallback() {
						@Override
						public void callback() {
							Log.i("osme", "好了");
							// After sending, message 2 is posted after 100 ms to collapse the
							// comment box and hide the keyboard.
							handler.sendEmptyMessageDelayed(2,100);
						}
					});
			}
		});

	}
	
	/**
	 * Posts the typed text for oid as the logged-in uid. On success the shown count goes up by
	 * one. For example "12" becomes "13", but an empty string is left as it is. The draft text is
	 * not cleared after posting.
	 */
	public void submitcomment(){
		if(checkparameters()){
			final Dialog progressDialog =new ToolUtil().createDialog(this, "正在提交...");
			progressDialog.show();
			To8toParameters parameters=new To8toParameters();
			parameters.addParam("oid",oid);
			parameters.addParam("requestype", "post");
			parameters.addParam("url", Confing.addcomment_zhuanti);
			parameters.addParam("uid",To8toApplication.uid);
			parameters.addParam("content", editText.getText().toString());
			
			new To8toRequestInterfaceImp().dorequest(parameters,new To8toResponseListener() {
				@Override
				public void onComplete(JSONObject json, String tag) {

					try {
						// The comment is posted only when status is "1". On any other status, or
						// on a JSON error, the progress dialog closes and the failure is shown.
						if(json.getString("status").toString().equals("1")){
							   progressDialog.dismiss();
							   InputMethodManager inputMethodManager = (InputMethodManager) ZhuanTiDetailActivity.this
							   .getSystemService(INPUT_METHOD_SERVICE);
							   inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),0);
							   Log.i("osme", json.toString());
							   Log.i("osme", commentnumber);
							if(!fromshoucang){
							  if(commentnumber.length()>0)
								commentnumber=""+ (Integer.parseInt(commentnumber)+1);
							  numberTextView.setText(commentnumber);
							 }
						}else{
							progressDialog.dismiss();
							new MyToast(ZhuanTiDetailActivity.this, "提交失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.dismiss();
						new MyToast(ZhuanTiDetailActivity.this, "提交失败");
					}
				}

				@Override
				public void onException(Exception e, String tag) {
					Log.i("osme", "" + e.getMessage());
					// A transport failure only closes the progress dialog, with no message to the
					// user.
					progressDialog.dismiss();
				}
			}, this, "");

		}else{
			new MyToast(this, "请输入评论内容");
		}
	}
	/**
	 * Runs on the main thread. Message 1 shows the input box and focuses it, and message 2 shows
	 * the bar again and hides the keyboard. Both are posted by the layout listener and the share
	 * callback.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				comment.setVisibility(View.VISIBLE);
				editText.requestFocus();
				commentbar.setVisibility(View.GONE);
			}
			if(msg.what==2){
				Log.i("osme", "执行");
				comment.setVisibility(View.GONE);
				commentbar.setVisibility(View.VISIBLE);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);   
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Its callback method is called from page script on a WebView background thread, not the UI
	 * thread. It opens the given URL in TWebActivity.
	 */
	class AndroidCall{
		@JavascriptInterface
		public void callback(String url){
			Log.i("osme", url);
			Intent intent=new Intent(ZhuanTiDetailActivity.this,TWebActivity.class);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}
	public boolean checkparameters(){
		// TextUtils.isEmpty is true for null or zero length, so text made only of spaces still
		// counts as content.
		return !TextUtils.isEmpty(editText.getText());
		
	}
	private boolean isZhuantiPage(String url){
		if(url==null){
			return false;
		}
		Uri uri=Uri.parse(url);
		String scheme=uri.getScheme();
		String host=uri.getHost();
		String expectedHost=Uri.parse(Confing.getzhuanti).getHost();
		return host!=null&&expectedHost!=null&&host.equalsIgnoreCase(expectedHost)
				&&("http".equalsIgnoreCase(scheme)||"https".equalsIgnoreCase(scheme));
	}
	private TextView shouctv;
	private ImageView shoucangimg;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
           Log.i("omse", "onActivityResult");
		if(requestCode==COMMENT_LOGINCODE){
			// The login result is checked here, but nothing follows from it.
			if(To8toApplication.uid!=null&&!"".equals(To8toApplication.uid)){
				
			}
		}
		if(requestCode==COMMENT){
			// The comment screen returns the new count under "count", with 0 if the extra is
			// missing. It is stored as a string so the other paths can read it.
			if(data!=null&&resultCode==2){
				commentnumber=""+data.getIntExtra("count", 0);
				   Log.i("omse", ""+commentnumber);
				if(!fromshoucang){
				 numberTextView.setText(commentnumber);
				}
			}
		}
	}
	@Override
	public void onBackPressed() {
		Intent intent=new Intent();
		intent.putExtra("position", position);
		// The result is set before finish(), so the list caller receives the position and the
		// updated count. As at line 92, commentnumber must be numeric. It is still null when a
		// notification's item has not loaded yet: then no count is reported.
		if(commentnumber!=null){
		intent.putExtra("count", Integer.parseInt(commentnumber));
		setResult(2, intent);
		}
		ZhuanTiDetailActivity.this.finish();
		super.onBackPressed();
	}
	/**
	 * Requests page 1 of topic data for the id found after the last '=' of the intent's "url"
	 * extra. For example, "...?a=1&id=345" gives "345", and a URL with no '=' is sent whole. That
	 * extra must not be null here.
	 */
	public void loaddata(final String tag){
		To8toParameters parameters=new To8toParameters();
		To8toRequestInterfaceImp request=new To8toRequestInterfaceImp();
		parameters.addParam("pg", String.valueOf(1));
	    parameters.addParam("requestype", "get");
		parameters.addParam("url", Confing.getzhuanti);
		parameters.addParam("p", String.valueOf(1));
		String idstr=getIntent().getStringExtra("url");
		idstr=idstr.substring(idstr.lastIndexOf("=")+1, idstr.length());
		parameters.addParam("aid", idstr);
		request.dorequest(parameters, new To8toResponseListener() {
			
			@Override
			public void onComplete(JSONObject json, String tag) {
				// Only the first parsed item is used. A null list and an empty list both count as
				// a failed load.
				List<ZhuanTi> received=JsonParserUtils.getInstance().getZhuti(json);
				if(received!=null){
					if(received.size()==0){
						new MyToast(ZhuanTiDetailActivity.this, "加载失败");
						dialog.dismiss();
						return;
					}
					ZhuanTi zhuanTi=received.get(0);
					// Storing the item in the intent lets init read it exactly as it would on the
					// normal path.
					getIntent().putExtra("zhuanti", zhuanTi);
				    init();
					findViewById(R.id.commentrootlayout).setVisibility(View.VISIBLE);
					String pageUrl=getIntent().getStringExtra("url");
					// The notification URL itself is loaded only when it points at the topic host
					// over http or https. Otherwise the page URL is built from the item id.
					if(isZhuantiPage(pageUrl)){
						webView.loadUrl(pageUrl);
					}else{
						webView.loadUrl(Confing.getzhuanti+"&id="+zhuanTi.getId());
					}
				}else{
					new MyToast(ZhuanTiDetailActivity.this, "加载失败");
					dialog.dismiss();
				}
			}
			
			@Override
			public void onException(Exception e, String tag) {
				new MyToast(ZhuanTiDetailActivity.this, "加载失败");
				dialog.dismiss();
			}
		}, this, tag);
		
	}
	
}
