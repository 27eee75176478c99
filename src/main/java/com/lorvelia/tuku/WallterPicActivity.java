/*
 * Hosts three pages of WallterFragment2 in a ViewPager, one per fixed filter, with tab buttons, a
 * sliding indicator image, and a shared progress bar and refresh button. Selecting a page moves
 * the indicator and asks that page's fragment for its first load. The refresh button reloads the
 * current page, and the fragments call showeporgressbar and hideporgressbar around their requests.
 * One ImageFetcher with a memory cache is made here and given to all pages. onResume stores the
 * display size in Confing, which WallterImageView.refresh reads.
 */
package com.lorvelia.tuku;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.ToolUtil;
import com.lorvelia.tuku.utile.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 *  壁纸图片功能
 */
public class WallterPicActivity extends FragmentActivity {
	/**
	 * Package-visible because each fragment reads getCurrentItem in onCreateView to decide whether
	 * to load at once.
	 */
	ViewPager mPager;
	private MyAdapter mAdapter;
	
	/**
	 * Filled by MyAdapter.getItem, one fragment per position.
	 */
	private List<WallterFragment2> fragment2List;
	private ImageView imageview;
	/**
	 * Position the indicator image was last moved to; starts at 0.
	 */
	private int lastpostion;
	/** Package-visible so a WallterFragment2 that the system recreates can take it. */
	ImageFetcher imageFetcher;
	private ProgressBar progressBar;
	private ImageView refreshImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallterpic);
		mPager=(ViewPager) findViewById(R.id.pager);
		fragment2List=new ArrayList<WallterFragment2>();

		List<SerchFilter> serchFilters=new ArrayList<SerchFilter>();
		
		// All three filters use the name o and differ only in id: 2, 1 and 3 for pages 0, 1 and 2.
		// The page 2 fragment does not send its filter.
		SerchFilter newFilter=new SerchFilter();
		newFilter.setName("o");
		newFilter.setId(2);
		serchFilters.add(newFilter);
		
		SerchFilter hotFilter=new SerchFilter();
		hotFilter.setName("o");
		hotFilter.setId(1);
		serchFilters.add(hotFilter);	
		
		SerchFilter likeFilter=new SerchFilter();
		likeFilter.setName("o");
		likeFilter.setId(3);
		serchFilters.add(likeFilter);	
		
		mAdapter=new MyAdapter(getSupportFragmentManager(), serchFilters);
		mPager=(ViewPager) findViewById(R.id.pager);
		mPager.setCurrentItem(0, false);
		// With only three pages this keeps every fragment alive, so the adapter holds each page's
		// fragment.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(mAdapter);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {
				// Page 2 reports an analytics event each time it is selected.
				if(postion==2){
					MobclickAgent.onEvent(WallterPicActivity.this, "view_gusslike");
				}
				moveimg(postion);
				// The first visit to a page triggers its initial load; later visits keep the
				// loaded list. The adapter hands back the page's fragment, also one the system
				// restored after a recreation without calling getItem.
				((WallterFragment2) mAdapter.instantiateItem(mPager, postion)).loadfirst();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		imageview=(ImageView) findViewById(R.id.img1);
		
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,Utils.dirname);
		cacheParams.setMemCacheSizePercent(0.125f); 
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int longest=dm.heightPixels>dm.widthPixels?dm.heightPixels:dm.widthPixels;
		// Thumbnails are sized to half the longest screen side, for example 640 on a 1280 by 720
		// display.
		int thumbSize=longest/2;
		//初始化ImageFetcher
		imageFetcher=new ImageFetcher(this, thumbSize);
		// 将缓存添加到 fetcher.
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		imageFetcher.setImageFadeIn(false);
		
		// Switching pages with animation still fires onPageSelected, which moves the indicator and
		// runs loadfirst.
		findViewById(R.id.mnew).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0, true);
			}
		});
		
		findViewById(R.id.hot).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1, true);
			}
		});
		
		findViewById(R.id.like).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(2, true);
			}
		});
		
		progressBar=((ProgressBar)findViewById(R.id.progressBar));
		refreshImageView=((ImageView)findViewById(R.id.refresh));
		refreshImageView.setClickable(true);
		refreshImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((WallterFragment2) mAdapter.instantiateItem(mPager, mPager.getCurrentItem())).loadimgs("1");
				refreshImageView.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		
		
	}
	@Override
	protected void onResume() {
		Display display = getWindowManager().getDefaultDisplay();
		// Read again on every resume, so a rotated display's height reaches the visibility test in
		// WallterImageView.refresh.
		Confing.screenheight = display.getHeight();
		Confing.screenwith = display.getWidth();
		
		super.onResume();
	}
	
	
	public void moveimg(int postion) {
		// Nothing happens when the same tab is chosen again.
		if (postion != lastpostion) {
			if (lastpostion == 0) {
				if (postion == 1) {
					new TranslateAnimation(0, ToolUtil
							.dip2px(this, 80), 0, 0);
				}
				if (postion == 2) {
					new TranslateAnimation(0, 2*ToolUtil
									.dip2px(this, 80), 0, 0);
				}
			}
			if (lastpostion == 1) {
				if (postion == 0) {
					new TranslateAnimation(ToolUtil
							.dip2px(this, 80), 0, 0, 0);
				}
				if (postion == 2) {
					new TranslateAnimation(ToolUtil
							.dip2px(this, 80), ToolUtil
							.dip2px(this, 80), 0, 0);
				}
			}
			if (lastpostion == 2) {
				if (postion == 1) {
					new TranslateAnimation(ToolUtil
							.dip2px(this, 80)*2, ToolUtil
									.dip2px(this, 80),
							0, 0);
				}
				if (postion == 0) {
					new TranslateAnimation(ToolUtil
							.dip2px(this, 80)*2, 0, 0, 0);
				}
				
			}
			// This zero-distance animation only delays the move by 400 ms; the indicator's actual
			// place comes from the left margin set in onAnimationEnd.
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0,
					0);
			float x = ToolUtil.dip2px(this, 101)
					* (postion - lastpostion);
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					LinearLayout.LayoutParams layoutParams=(android.widget.LinearLayout.LayoutParams) imageview.getLayoutParams();
					// The margin is 80 dp, converted by ToolUtil.dip2px, times the position, so
					// page 2 sits twice as far from the left edge as page 1.
					layoutParams.leftMargin=ToolUtil
					.dip2px(WallterPicActivity.this, 80)*postion;
					imageview.setLayoutParams(layoutParams);
					lastpostion=postion;
				}
			});
			animation.setDuration(400);
			// Set at once, so a second tab change within 400 ms compares against this one.
			lastpostion=postion;
			imageview.startAnimation(animation);
		}
		
	}
	
	/**
	 * Keeps its own list of fragments, so the same instance comes back for a position while the
	 * activity lives.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		List<SerchFilter> serchFilters;
		
		public MyAdapter(FragmentManager fm,List<SerchFilter> serchFilters) {
			super(fm);
			this.serchFilters=serchFilters;
		}

		@Override
		public Fragment getItem(int position) {
			Log.i("osme", "position:"+position);
				// Appends only when the position is past the end of the list, so it assumes
				// positions are first asked for as 0, 1, 2; the new fragment lands at the end and
				// get(position) reads it back.
				if(position>fragment2List.size()-1){
					fragment2List.add(new WallterFragment2(serchFilters.get(position),imageFetcher,position));
				}
			return fragment2List.get(position);
		}

		@Override
		public int getCount() {
			// Three pages, one per filter built in onCreate.
			return serchFilters.size();
		}
		
	}
	
	/**
	 * The position argument is not read; one bar and one refresh icon serve all pages, so a reply
	 * from any page toggles them.
	 */
	public void hideporgressbar(int postion){
		progressBar.setVisibility(View.GONE);
		refreshImageView.setVisibility(View.VISIBLE);
	}
	
	public void showeporgressbar(int postion){
		refreshImageView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

}
