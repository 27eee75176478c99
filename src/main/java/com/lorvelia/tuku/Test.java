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

		ImageCache.ImageCacheParams localImageCacheParams = new ImageCache.ImageCacheParams(
				this, Utils.dirname);
		// 内存缓存百分比1/8
		localImageCacheParams.setMemCacheSizePercent(0.125f);
		// 获取屏幕的高宽
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int localInt = localDisplayMetrics.heightPixels;
		if (localInt <= localDisplayMetrics.widthPixels)
			localInt = localDisplayMetrics.widthPixels;
		localInt /= 2;
		ImageFetcher localImageFetcher = new ImageFetcher(this, localInt);
		localImageFetcher.addImageCache(getSupportFragmentManager(),
				localImageCacheParams);
		// 关闭渐显动画
		localImageFetcher.setImageFadeIn(false);

		GestureImageView mimageview = new GestureImageView(this);
		setContentView(mimageview);
		localImageFetcher.loadImage(
				"http://t12.baidu.com/it/u=1235964782,749254291&fm=58",
				mimageview);
		mimageview.invalidate();
	}
}
