/*
 * Displays one remote image in a full-screen GestureImageView, fetched through an ImageFetcher
 * that is backed by an ImageCache in Utils.dirname, with fade-in turned off.
 */
package com.lorvelia.tuku;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.polites.android.GestureImageView;
import com.lorvelia.tuku.utile.Utils;

public class Test extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, Utils.dirname);
		// 内存缓存百分比1/8
		cacheParams.setMemCacheSizePercent(0.125f);
		// 获取屏幕的高宽
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The request size is half the longer screen side: on a 1080x1920 screen, imageSize = 1920
		// / 2 = 960.
		int imageSize = displayMetrics.heightPixels;
		if (imageSize <= displayMetrics.widthPixels)
			imageSize = displayMetrics.widthPixels;
		imageSize /= 2;
		ImageFetcher imageFetcher = new ImageFetcher(this, imageSize);
		// The cache is attached before loadImage, so this load already goes through it.
		imageFetcher.addImageCache(getSupportFragmentManager(),
				cacheParams);
		// 关闭渐显动画
		imageFetcher.setImageFadeIn(false);

		GestureImageView imageView = new GestureImageView(this);
		setContentView(imageView);
		imageFetcher.loadImage(
				"http://t12.baidu.com/it/u=1235964782,749254291&fm=58",
				imageView);
		imageView.invalidate();
	}
}
