/*
 * Shows a pull-to-refresh list of topic entries, loaded page by page from a remote service, with
 * thumbnails fetched through a memory and disk image cache. Pulling down, or resuming with an
 * empty list, reloads page 1 and replaces the list; pulling up appends the next page. The page
 * counter and the in-flight flag are shared between loaddata and its response callbacks. Tapping
 * an entry opens its detail screen for a result, and a returned comment count is written back into
 * that entry.
 */
package com.lorvelia.tuku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.bean.ZhuanTi;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.JsonParserUtils;
import com.lorvelia.tuku.utile.MyToast;
import com.lorvelia.tuku.utile.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ZhuanTiActivity extends FragmentActivity {
	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Number of the last page requested; 0 before the first load, and put back to its earlier
	 * value when a request fails.
	 */
	private int page = 0;
	/**
	 * True while a request is in flight; loaddata ignores calls until a callback clears it, so
	 * pulls made during a load are dropped.
	 */
	private boolean isloading;
	/**
	 * Entries per page, sent as the "pg" parameter.
	 */
	private int pageSize = 25;
	private List<ZhuanTi> zhuanTis;
	private ZhuTiAdapter zhuTiAdapter;
	private ImageFetcher imageFetcher;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuti);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.mpulltolistview);

		listView = pullToRefreshListView.getRefreshableView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ZhuanTiActivity.this,
						ZhuanTiDetailActivity.class);
				// The code treats list position 1 as entry 0, so each extra uses position - 1. The
				// same index comes back in onActivityResult.
				intent.putExtra("zhuanti",
						zhuanTis.get(position - 1));
				intent.putExtra("id", zhuanTis.get(position - 1).getId());
				intent.putExtra("position", position - 1);
				startActivityForResult(intent, 110);
			}

		});
		// BOTH enables pull-down (tag "1", reload) and pull-up (tag "2", next page).
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setMinimumHeight(800);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loaddata("1");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loaddata("2");

					}
				});
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				Utils.dirname);

		// In the bitmapfun cache, this gives the memory cache one eighth of the app's available
		// memory.
		cacheParams.setMemCacheSizePercent(0.125f);
		DisplayMetrics dm = new DisplayMetrics();
		// 获取主窗口
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		// Uses the longer screen side, so thumbnails get the same size in either orientation; a
		// 1080x1920 screen gives 960-pixel thumbnails.
		width = height > width ? height : width;
		int thumbSize = width / 2;
		imageFetcher = new ImageFetcher(this, thumbSize);
		imageFetcher.addImageCache(getSupportFragmentManager(), cacheParams);
		imageFetcher.setImageFadeIn(false);

		// The adapter holds this same list, so the screen updates by changing this list and then
		// calling notifyDataSetChanged.
		zhuanTis = new ArrayList<ZhuanTi>();
		zhuTiAdapter = new ZhuTiAdapter(zhuanTis, ZhuanTiActivity.this);
		listView.setAdapter(zhuTiAdapter);
		findViewById(R.id.btn_left).setVisibility(View.GONE);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_tv)).setText("专题");

	}

	/**
	 * Runs the delayed first load queued in onResume; the message contents are ignored and any
	 * message triggers a full reload.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			loaddata("1");
			super.handleMessage(msg);
		};
	};

	@Override
	protected void onResume() {
		// Only an empty list schedules a load, so returning from the detail screen keeps the pages
		// already loaded.
		if (zhuanTis.size() == 0) {
			handler.sendEmptyMessageDelayed(1, 400);
		}
		MobclickAgent.onEvent(this, "click_zhuanti");
		super.onResume();
	}

	public void loaddata(final String tag) {
		if (!isloading) {
			isloading = true;
			// Worked example with page at 3: a pull-up sends p=4. A refresh first raises page to
			// 4, then sets it to 1, and keeps 3 in lastpage.
			final int lastpage = page;
			page++;
			if (tag.equals("1")) {
				pullToRefreshListView.setRefreshing();
				page = 1;
			}
			To8toParameters parameters = new To8toParameters();
			parameters.addParam("pg", String.valueOf(pageSize));
			parameters.addParam("requestype", "get");
			parameters.addParam("url", Confing.getzhuanti);
			parameters.addParam("p", String.valueOf(page));
			// The tag is passed along with the request; onComplete compares its tag argument with
			// "1" to tell a reload from an append.
			new To8toRequestInterfaceImp().dorequest(parameters,
					new To8toResponseListener() {

						@Override
						public void onException(Exception e, String tag) {
							isloading = false;
							pullToRefreshListView.onRefreshComplete();
							// Restores the page from before this request (a failed refresh too),
							// so the next pull-up asks for the page after those the list holds.
							page = lastpage;
						}

						@Override
						public void onComplete(JSONObject json, String tag) {
							isloading = false;
							List<ZhuanTi> received = JsonParserUtils
									.getInstance().getZhuti(json);
							// A null parse result and an empty page both show the no-more-content
							// toast. Only a non-null result changes the list, and a reload clears
							// the list first so old entries are replaced.
							if (received != null) {
								if (tag.equals("1")) {
									zhuanTis.clear();
								}
								if (received.size() == 0) {
									new MyToast(ZhuanTiActivity.this, "没有更多内容了");
								}
								zhuanTis.addAll(received);
							} else {
								new MyToast(ZhuanTiActivity.this, "没有更多内容了");
							}
							// Runs on every successful response, so the list redraws and the
							// refresh indicator stops even when nothing was added.
							zhuTiAdapter.notifyDataSetChanged();
							pullToRefreshListView.onRefreshComplete();

						}
					}, this, tag);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 with data carries an updated comment count; "position" is the list
		// index sent when the entry was opened.
		if (requestCode == 110 && resultCode == 2 && data != null) {
			int position = data.getIntExtra("position", 0);
			int commentcount = data.getIntExtra("count", 0);
			zhuanTis.get(position).setCommentnumber("" + commentcount);
			zhuTiAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	class ZhuTiAdapter extends BaseAdapter {

		List<ZhuanTi> zhuanTis;
		LayoutInflater layoutInflater;

		ZhuTiAdapter(List<ZhuanTi> zhuanTis, Context context) {
			this.zhuanTis = zhuanTis;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return zhuanTis.size();
		}

		@Override
		public Object getItem(int position) {
			return zhuanTis.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused as they are, so the image and the title are both set again
			// for every position.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.zhuti_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			imageFetcher.loadImage(zhuanTis.get(position).getPic(), img);
			title.setText(zhuanTis.get(position).getTitle());
			return convertView;
		}

	}

}
