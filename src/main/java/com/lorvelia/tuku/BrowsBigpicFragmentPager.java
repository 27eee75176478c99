/*
 * Pages through the picture list shared through To8toApplication. It appends further pages to that
 * same list when the user reaches its end. A page listener updates the counter and comment label
 * and may call loadnext. The comment screen's result updates the current picture's count, and back
 * returns that count with result code 2.
 */
package com.lorvelia.tuku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.tuku.adapter.StaggeredAdapter;
import com.lorvelia.tuku.api.DefineApi;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.MyToast;
import com.lorvelia.tuku.utile.ShouCangutile;
import com.lorvelia.tuku.utile.Utils;
import com.polites.android.GestureImageView;

import java.util.List;

import org.json.JSONObject;

/**
 * The big-picture pager: To8toApplication.xiaoguotus from "index", each zoomable; at the last picture it loads the
 * next page ("p" + 1) with the caller's filters (a "serchfilter", or "j"/"z"/"s"/"o") unless "canloadnext" is false
 * or it shows the favourites ("iscollect").
 * It collects the shown picture, opens its comments, and gives back the shown picture's comment count as "count".
 */
public class BrowsBigpicFragmentPager extends FragmentActivity {
	/**
	 * Request code for the comment screen; onActivityResult checks it together with result code 2.
	 */
	private static final int COMMENT = 2;
	private List<Xiaoguotu> xiaoguotus;
	private ViewPager pager;
	private ImageFetcher imageFetcher;
	/**
	 * The last page loaded so far. It starts at the intent's "p" (default 1) and rises only when a
	 * load brings pictures.
	 */
	private int page;
	/**
	 * Set while a next-page request is open, so that repeated page changes do not start a second
	 * one.
	 */
	private boolean loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigpic);
		// The field holds the shared list itself, so pictures appended here are also in the list
		// that the calling screen filled.
		xiaoguotus = To8toApplication.getInstance().xiaoguotus;
		page = getIntent().getIntExtra("p", 1);
		imageFetcher = new ImageFetcher(this, getResources().getDisplayMetrics().widthPixels);
		imageFetcher.addImageCache(getSupportFragmentManager(), new ImageCache.ImageCacheParams(this, Utils.dirname));
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return xiaoguotus.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				GestureImageView image = new GestureImageView(BrowsBigpicFragmentPager.this);
				imageFetcher.loadImage(StaggeredAdapter.PIC_HOST + xiaoguotus.get(position).getFilename(), image);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes the pager rebuild its pages after notifyDataSetChanged, so
				// that appended pictures show up.
				return POSITION_NONE;
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				show(position);
				// Only the last picture triggers a load: with 20 pictures, selecting position 19
				// calls loadnext unless the intent forbids it.
				if (position == xiaoguotus.size() - 1 && getIntent().getBooleanExtra("canloadnext", true)
						&& !getIntent().getBooleanExtra("iscollect", false)) {
					loadnext();
				}
			}
		});
		int index = getIntent().getIntExtra("index", 0);
		pager.setCurrentItem(index, false);
		show(index);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.shoucanglayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ShouCangutile(BrowsBigpicFragmentPager.this).add(current());
				new MyToast(BrowsBigpicFragmentPager.this, "已收藏");
			}
		});
		findViewById(R.id.tocomment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BrowsBigpicFragmentPager.this, CommmentActivity.class);
				intent.putExtra("type", "anli");
				intent.putExtra("id", current().getId());
				intent.putExtra("position", pager.getCurrentItem());
				intent.putExtra("commentnumber", count(current()));
				startActivityForResult(intent, COMMENT);
			}
		});
	}

	private Xiaoguotu current() {
		return xiaoguotus.get(pager.getCurrentItem());
	}

	/**
	 * Reads the comment count as an int; null or non-numeric text gives 0.
	 */
	private static int count(Xiaoguotu xiaoguotu) {
		try {
			return Integer.parseInt(xiaoguotu.getCommentnum());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Writes the counter as position+1 over the total, such as 3/20 for position 2 of 20, along
	 * with the raw comment count text.
	 */
	private void show(int position) {
		((TextView) findViewById(R.id.title_tv)).setText((position + 1) + "/" + xiaoguotus.size());
		((TextView) findViewById(R.id.pinglunnumber)).setText(xiaoguotus.get(position).getCommentnum());
	}

	private void loadnext() {
		if (loading) {
			return;
		}
		loading = true;
		To8toParameters params = new To8toParameters();
		// Asks for the page after the last loaded one, 20 per page; with page 1 this requests p=2.
		params.addParam("p", String.valueOf(page + 1));
		params.addParam("pg", "20");
		params.addParam("requestype", "get");
		SerchFilter serchFilter = (SerchFilter) getIntent().getSerializableExtra("serchfilter");
		// A search filter takes precedence: it selects the image search URL and adds its own name
		// and id, and the j, z, s and o extras are then ignored.
		if (serchFilter != null) {
			params.addParam("url", Confing.getImgs);
			params.addParam(serchFilter.getName(), String.valueOf(serchFilter.getId()));
		} else {
			params.addParam("url", DefineApi.TUKU_URL);
			for (String key : new String[] { "j", "z", "s", "o" }) {
				if (getIntent().getStringExtra(key) != null) {
					params.addParam(key, getIntent().getStringExtra(key));
				}
			}
		}
		new To8toRequestInterfaceImp().dorequest(params, new To8toResponseListener() {
			@Override
			public void onComplete(JSONObject json, String tag) {
				// Cleared before parsing, so a parse failure below still lets the next attempt
				// run.
				loading = false;
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
				// A missing content array becomes the text "null", which Gson parses to null, so
				// nothing is added.
				List<Xiaoguotu> next = gson.fromJson(String.valueOf(json.optJSONArray("content")),
						new TypeToken<List<Xiaoguotu>>() {
						}.getType());
				if (next != null && next.size() > 0) {
					// page rises only when pictures came back, so an empty answer leaves the same
					// page to be requested next time.
					page++;
					xiaoguotus.addAll(next);
					pager.getAdapter().notifyDataSetChanged();
					show(pager.getCurrentItem());
				}
			}

			@Override
			public void onException(Exception e, String tag) {
				// A failed request only clears the flag; the next visit to the last picture
				// retries.
				loading = false;
			}
		}, this, "");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the comment screen's result code 2 with data updates the count; a missing "count"
		// extra keeps the current count.
		if (requestCode == COMMENT && resultCode == 2 && data != null) {
			current().setCommentnum(String.valueOf(data.getIntExtra("count", count(current()))));
			show(pager.getCurrentItem());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// The count goes back as the stored text, not as an int.
		intent.putExtra("count", current().getCommentnum());
		setResult(2, intent);
		finish();
	}
}
