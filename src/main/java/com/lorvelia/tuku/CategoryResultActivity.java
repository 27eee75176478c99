/*
 * Shows the images that match the filters chosen in CategoryActivity. onCreate sets the header
 * title from the "title" extra. init builds an image fetcher sized to the screen, turns the four
 * id extras into query parameters and places a CategoryResultFragment built with them into
 * R.id.content. The header swaps between a progress bar and a refresh icon through showprogressbar
 * and hideprogressbar. Tapping the refresh icon calls the fragment's loadimgs with "1".
 */
package com.lorvelia.tuku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.utile.Utils;

public class CategoryResultActivity extends FragmentActivity{
	private ProgressBar progressBar;
	private ImageView refreshImageView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categoryresult);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		TextView textView=(TextView) findViewById(R.id.title_tv);
		textView.setText(this.getIntent().getStringExtra("title"));
		init();
	}
	private void init(){
	ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, Utils.dirname);
    // The memory cache is given a fraction of 0.125 through bitmapfun's cache parameters.
    cacheParams.setMemCacheSizePercent(0.125f); 
    DisplayMetrics dm=new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(dm);
    int max;
    int height=dm.heightPixels;
    int width=dm.widthPixels;
    max=height>width?height:width;
    // The target image size is half the longer screen side; for example, a 1080x1920 screen gives
    // 960 pixels.
    int imageSize=max/2;
	ImageFetcher imageFetcher = new ImageFetcher(this, imageSize);
	imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
	imageFetcher.setImageFadeIn(false); 
	Intent intent=getIntent();	
	String jubu=intent.getStringExtra("jubu");
	String huxing=intent.getStringExtra("fangxing");	
	String style=intent.getStringExtra("fengge");
	String space=intent.getStringExtra("fangjian");
	To8toParameters parameters=new To8toParameters();
	// A jubu id other than "0" is sent alone under "j". Otherwise "h" and "z" are added only when
	// they are not "0", and "s" is always sent, even as "0". All four extras must be present,
	// because each one is compared with equals.
	if(!jubu.equals("0")){
		parameters.addParam("j", jubu);
	}else{
		if (!huxing.equals("0")) {
			parameters.addParam("h", huxing);
		}
		if(!space.equals("0")){
			parameters.addParam("z", space);
		}
		parameters.addParam("s", style);
	}
	FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
	final CategoryResultFragment categoryResultFragment=new CategoryResultFragment( parameters, imageFetcher);
	ft.replace(R.id.content, categoryResultFragment);
	// commitAllowingStateLoss lets the transaction go through even if the activity's state has
	// already been saved.
	ft.commitAllowingStateLoss();
	findViewById(R.id.refreshlayout).setVisibility(View.VISIBLE);
	progressBar=(ProgressBar) findViewById(R.id.progressBar);
	refreshImageView=(ImageView) findViewById(R.id.refresh);
	refreshImageView.setClickable(true);
	refreshImageView.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			categoryResultFragment.loadimgs("1");
		}
	});
}
	/**
	 * The two methods swap visibility so that only one of the progress bar and the refresh icon is
	 * shown at a time.
	 */
	public void hideprogressbar(){
		progressBar.setVisibility(View.GONE);
		refreshImageView.setVisibility(View.VISIBLE);
	}
	public void showprogressbar(){
		refreshImageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}
}
