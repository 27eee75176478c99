/*
 * Shows the splash image with a three-second fade-in while the index ad is requested through
 * IndexApi, with IndexCallback receiving the result. onCreate sends the request, creates the
 * SplashHandler and records the page view, then attaches the fade animation, whose events go to
 * SplashAnimationListener.
 */
package com.lorvelia.tuku.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lorvelia.api.IndexApi;
import com.lorvelia.api.entity.index.TIndexImageEntity;
import com.lorvelia.api.entity.index.TIndexResultData;
import com.lorvelia.api.network.ResultCallback;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.BaseAppActivity;
import com.lorvelia.tuku.util.AnalyticsTracker;

/**
 * 进入应用时展示的闪屏和首页广告
 * 
 */
public class TIndexActivity extends BaseAppActivity {

	ImageView splashImage;
	Handler delayHandler;
	String indexImageUrl;

	//广告加载回调
	private ResultCallback<TIndexResultData<TIndexImageEntity>> resultCallback = new IndexCallback(this);
	private AlphaAnimation fadeAnimation; //渐显动画

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		loadIndexData();
		initSplash();
	}

	/**
	 * 加载广告图
	 */
	public void loadIndexData() {

		//加载广告图
		// The ad request is sent before the splash view is set up, so it loads while the fade
		// plays.
		new IndexApi().loadIndex(resultCallback);

		// The handler is created right after the request is issued, so it already exists before
		// the splash animation is attached to its view.
		delayHandler = new SplashHandler(this);

		//页面统计
		AnalyticsTracker.trackPage(this);
	}

	/**
	 * 初始化闪屏
	 */
	public void initSplash() {
		splashImage = (ImageView) findView(R.id.image_index);

		//初始化渐显动画
		fadeAnimation = new AlphaAnimation(0.1f, 1.0f);
		// The fade runs for 3000 ms from alpha 0.1, so the image is faintly visible from the first
		// frame and fully opaque at the end.
		fadeAnimation.setDuration(3000);
		splashImage = (ImageView) findViewById(R.id.image_index);
		splashImage.setAnimation(fadeAnimation);
		fadeAnimation.setAnimationListener(new SplashAnimationListener(this));
	}
}
