/*
 * Builds the settings screen, where the rows send their clicks through one onClick switch to
 * favourites, feedback, web pages, the app market or cache clearing. On creation the version label
 * is filled in and the cache size is measured by CacheSizeTask. Clearing runs in ClearCacheTask
 * after the row's click listener is removed. formatSize renders byte counts as short text.
 */
package com.lorvelia.tuku.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.base.BaseActivity;
import com.lorvelia.tuku.activity.collect.TCollectActivity;
import com.lorvelia.tuku.activity.web.TWebActivity;
import com.lorvelia.tuku.util.AppInfo;
import com.umeng.fb.FeedbackAgent;

import java.text.DecimalFormat;
import java.util.List;

public class TSettingActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout clearCacheButton;
	TextView cacheSizeText;
	TextView clearCacheText;
	ProgressBar clearProgress;

	/**
	 * 格式化文件大小
	 */
	String formatSize(long size) {
		// Each unit divides by a power of 1024 and keeps two decimals: 1023 gives "1023B", 1536
		// gives "1.50K" and 5242880 gives "5.00M". Anything from 1024³ bytes up is shown in G.
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size >= 1024 && size < 1024 * 1024) {
			return format.format((double) size / 1024) + "K";
		} else if (size >= 1024 * 1024 && size < 1024 * 1024 * 1024) {
			return format.format((double) size / (1024 * 1024)) + "M";
		} else {
			return format.format((double) size / (1024 * 1024 * 1024)) + "G";
		}
	}

    /**
     * 打开设置页面
     */
	public static void openSettings(Context context) {
		context.startActivity(new Intent(context, TSettingActivity.class));
	}

    /**
     * 计算缓存大小
     */
	private void calculateCacheSize() {
		// A placeholder is shown first, and the measured size is left to CacheSizeTask.
		cacheSizeText.setText("计算中···");
		new CacheSizeTask(this).execute();
	}

    /**
     * 清除缓存
     */
	private void clearCache() {
		clearCacheText.setText("清除缓存中···");
		clearProgress.setVisibility(View.VISIBLE);
		// Removing the listener stops repeated taps from starting a second clear while one runs.
		// This method does not restore the listener.
		clearCacheButton.setOnClickListener(null);

		new ClearCacheTask(this).execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initData();
		initViews();
	}

	public void initData() {

	}

	public void initViews() {
		setTitle("设置");

		findView(R.id.layout_collect).setOnClickListener(this);
		findView(R.id.layout_rate).setOnClickListener(this);
		findView(R.id.layout_feedback).setOnClickListener(this);
		findView(R.id.layout_order).setOnClickListener(this);
		findView(R.id.layout_about).setOnClickListener(this);
		findView(R.id.layout_recommend).setOnClickListener(this);
		clearCacheButton = (LinearLayout) findView(R.id.layout_cache);
		TextView versionText = (TextView) findView(R.id.text_version);

		clearCacheText = (TextView) findView(R.id.text_clear);
		cacheSizeText = (TextView) findView(R.id.text_cache_size);

		clearProgress = (ProgressBar) findView(R.id.progress_clear);

		versionText.setText(getString(R.string.app_version,
				AppInfo.getVersionName()));

		clearCacheButton.setOnClickListener(this);
		// The size is measured each time the screen is created, and only after cacheSizeText is
		// bound, since calculateCacheSize writes to it.
		calculateCacheSize();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_feedback:
			// 点击反馈建议
			new FeedbackAgent(this).startFeedbackActivity();
			break;
		case R.id.layout_collect:
			// 点击我的收藏
			TCollectActivity.start(this);
			break;
		case R.id.layout_cache:
			// 点击清理缓存
			clearCache();
			break;
		case R.id.layout_about:
			// 点击关于我们
			Intent intent = new Intent(this, TWebActivity.class);
			intent.putExtra("url",
					"http://mobileapi.decor.example/smallapp.php?module=h5&action=serviceitem&version=2.0");
			intent.putExtra("title", getString(R.string.about));
			startActivity(intent);
			break;
		case R.id.layout_recommend:
			// 点击推荐应用
			Intent recommendIntent = new Intent(this, TWebActivity.class);
			recommendIntent.putExtra("url",
					"http://www.decor.example/mobileapp/zxhelper.php?action=getrecommendapp");
			recommendIntent.putExtra("title", getString(R.string.recommend));
			startActivity(recommendIntent);
			break;
		case R.id.layout_rate:
			// 点击给个好评
			Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
			Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
			marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// This checks that some installed app can handle the market link. Starting the intent
			// with no handler would throw ActivityNotFoundException, so a toast is shown instead.
			List<ResolveInfo> resInfos = getPackageManager()
					.queryIntentActivities(marketIntent, 0);
			if (resInfos != null && resInfos.size() != 0) {
				startActivity(marketIntent);
			} else {
				// 找不到应用市场
				showToast("没有安装应用市场");
			}
			break;
		}
	}

}
