/*
 * Hosts a two-page ViewPager. Page 0 is ShoucangPicFragment and page 1 is ShoucangZhuantiFragment,
 * with two tab labels and an indicator image above them. Tapping a label changes the page, and
 * every page change calls moveimg. moveimg then shifts the indicator's left margin and swaps the
 * label colours once a short animation ends.
 */
package com.lorvelia.tuku;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.tuku.utile.ToolUtil;

public class ShoucangActivitys extends FragmentActivity {
	/**
	 * getCount is fixed at 2. Position 0 gives ShoucangPicFragment and any other position gives
	 * ShoucangZhuantiFragment, each created new whenever the pager asks for one.
	 */
	public static class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			if (position==0) {
				return new ShoucangPicFragment();
			}else {
				return new ShoucangZhuantiFragment();
			}
		}
	}
	private ImageView img;
	private TextView tup,zhuanti;
	MyAdapter mAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucangs);
		img=(ImageView) findViewById(R.id.img1);
		tup=(TextView) findViewById(R.id.tupian);
		zhuanti=(TextView) findViewById(R.id.zhuanti);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The right-hand title button is hidden on this screen.
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		mPager = (ViewPager) findViewById(R.id.pager);
        mAdapter = new MyAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				moveimg(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		((TextView) findViewById(R.id.title_tv)).setText("收藏");
		// Both labels are only shortcuts to setCurrentItem. The colour and indicator changes come
		// from onPageSelected.
		zhuanti.setClickable(true);
		tup.setClickable(true);
		zhuanti.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(1);;
			}
		});
		tup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPager.setCurrentItem(0);;
			}
		});
	}
	 ViewPager  mPager;
	 /**
	  * Starts at 0 to match the pager's first page, so selecting page 0 first causes no animation.
	  */
	 private int lastpostion=0;
	 public void moveimg(final int postion) {
		// Repeated calls for the current page do nothing.
		if (postion!=lastpostion) {
			// The translation is 0 on every axis. The real move comes from changing the margin
			// when the animation ends.
			TranslateAnimation  animation=new TranslateAnimation(0, 0, 0, 0);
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
					LinearLayout.LayoutParams params=(android.widget.LinearLayout.LayoutParams) img.getLayoutParams();
	            	// The margin is the page index times ToolUtil.dip2px of 57. Page 0 gives
	            	// margin 0, and page 1 gives one such step.
	            	params.leftMargin=postion*ToolUtil.dip2px(ShoucangActivitys.this,57);
	            	// The label for the selected page turns white and the other one turns black.
	            	if (postion==1) {
	            		zhuanti.setTextColor(Color.WHITE);
	            		tup.setTextColor(Color.BLACK);
					}else {
						tup.setTextColor(Color.WHITE);
	            		zhuanti.setTextColor(Color.BLACK);
					}
	            	// Assigning the params back is what applies the new margin.
	            	img.setLayoutParams(params);
				}
			});
			// Set at once, not when the animation ends, so a second page change within its
			// 400 ms compares against the new page.
			lastpostion=postion;
			animation.setDuration(400);
			img.startAnimation(animation);
		}
	}
}
