/*
 * Shows one subject article in a WebView with a title, a close button and a favorite toggle. start
 * packs the title, URL and TSubject into the intent. onCreate sets the layout, and readIntent
 * unpacks the extras and creates the FavoriteManager. initView then sets the favorite icon from
 * stored state and configures the WebView. Every close through finish sets RESULT_OK when the
 * article is not among the favorites, so a caller that started this for a result can react. The
 * back key walks the page history before closing.
 */
package com.lorvelia.tuku.activity.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.TBaseActivity;
import com.lorvelia.tuku.application.TApplication;
import com.lorvelia.tuku.favorite.FavoriteManager;
import com.lorvelia.tuku.util.AppInfo;
import com.lorvelia.tuku.util.ViewBigImgHelper;

public class TSubjectInfoActivity extends TBaseActivity implements View.OnClickListener {
	private WebView webView;
	private String title;
	private String url;
	private ImageView favoriteIcon;
	ProgressBar progressBar;
	private FavoriteManager favoriteManager;
	private TSubject subject;
	private LinearLayout containerLayout;
	
	/**
	 * The extra keys "title", "url" and "obj" must match those read in readIntent; the subject
	 * travels as a Serializable.
	 */
	public static void start(Context context,String title,String url,TSubject subject){
    	Intent intent = new Intent();
    	intent.setClass(context, TSubjectInfoActivity.class);
    	intent.putExtra("title", title);
    	intent.putExtra("url", url);
    	intent.putExtra("obj", subject);
    	context.startActivity(intent);
    }
	
	// Reports RESULT_OK when the article is not stored in the favorites
	private void updateResult(){
		// When readIntent finishes early on an empty URL, the manager is still null, so no result
		// is set in that case.
		if(favoriteManager != null && !favoriteManager.hasArticle(subject.getArticle_id()))
			setResult(RESULT_OK);
	}
	

	@Override
    public void finish() {
		updateResult();
    	super.finish();
    }
	


	public void readIntent() {
		Intent intent = getIntent();
		this.title = intent.getStringExtra("title");
		this.url = intent.getStringExtra("url");
		this.subject = (TSubject) intent.getSerializableExtra("obj");
		// finish only schedules the close; execution continues, the manager is still created and
		// onCreate still runs initView.
		if (TextUtils.isEmpty(this.url)) {
			this.finish();
		}
		this.favoriteManager = new FavoriteManager();
	}

	public void initView() {
		((TextView) findView(R.id.tvTitle)).setText(this.title);
		findView(R.id.btnOk).setOnClickListener(this);
		favoriteIcon = (ImageView) findView(R.id.btnFavorite);
		favoriteIcon.setOnClickListener(this);

		progressBar = (ProgressBar) findView(R.id.web_progress);
		progressBar.setMax(100);
		
		// The icon starts from the stored state, light when the subject is already a favorite.
		if (this.favoriteManager.isFavorite(this.subject)) {
			favoriteIcon.setImageResource(R.drawable.icon_list_collect_light);
		} else {
			favoriteIcon.setImageResource(R.drawable.icon_list_collect);
		}

		webView = (WebView) this.findViewById(R.id.webView);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		// When getNetworkType returns 0, cached content is used if present and the network
		// otherwise; any other value uses the default cache policy.
		if(AppInfo.getNetworkType(getActivityContext())==0)
			webView.getSettings().setCacheMode( WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		else
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);  
			
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.canGoBack();
		webView.loadUrl(this.url);
		webView.setWebChromeClient(new SubjectWebChromeClient(this));
		// A WebView holds one WebViewClient, so the one attachTo installs below replaces this one.
		webView.setWebViewClient(new SubjectWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		
		containerLayout = (LinearLayout) findView(R.id.fm_content);
		
		// The Handler is created on the thread running onCreate, so image clicks reported from the
		// page are posted back to that thread.
		new ViewBigImgHelper(this,new Handler() ).attachTo(webView);
		
		containerLayout.setOnClickListener(new ContentClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// The favorite state is checked on each click rather than cached, so the icon and the
		// toast follow what the manager reports.
		switch (v.getId()) {
		case R.id.btnFavorite:
			if (this.favoriteManager.isFavorite(this.subject)) {
				this.favoriteManager.removeFavorite(this.subject);
				favoriteIcon.setImageResource(R.drawable.icon_list_collect);
				Toast.makeText(TApplication.getAppContext(), "取消收藏成功", Toast.LENGTH_LONG).show();
			} else {
				this.favoriteManager.addFavorite(this.subject);
				favoriteIcon.setImageResource(R.drawable.icon_list_collect_light);
				Toast.makeText(TApplication.getAppContext(), "收藏成功", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.btnOk:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_subject_info_page);
		this.readIntent();
		this.initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history. Without history it finishes and still passes
		// the key to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}else{
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
