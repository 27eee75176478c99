/*
 * Shows a paged, three-column waterfall of picture thumbnails for one search filter, and opens a
 * full-size viewer when one is tapped. loadimgs requests a page of 20. The response's "content"
 * array is parsed with Gson and passed to the handler as message 6 after one second, and additem
 * then puts each item in the column whose last image ends highest. Message 2 polls the scroll
 * offset every 400 ms, refreshes each image view against it and fetches the next page at the
 * bottom. A background SaveBitmap loop drains savetosdcardlist while cansave is true.
 */
package com.lorvelia.tuku;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.tuku.api.DefineApi;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.ToolUtil;
import com.lorvelia.tuku.view.ElasticScrollView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallterFragment extends Fragment implements View.OnTouchListener,
		View.OnClickListener {
	/**
	 * Static, so it is reachable through the class; holds the file name of every image added, in
	 * load order, and only a pull refresh clears it.
	 */
	public static List<String> filenames = new ArrayList<String>();
	private LinearLayout selectcontainer;
	private FrameLayout selectcontainerFrameLayout;;
	private LinearLayout mLinearLayout;
	private ElasticScrollView mScrollView;
	private RelativeLayout rootview;
	private LinearLayout layout_load;
	private List<LinearLayout> waterfall_items;
	private float coumnu_with;
	/**
	 * Replaced with a fresh list in each onCreateView; views are added in the same order as datas,
	 * so a view's id equals its index.
	 */
	public static List<WallterImageView> imageviews;
	private BitmapManager3 bManager;
	private ProgressBar loadprogressbar;
	private TextView loadtext;
	private boolean cansave = true;
	/**
	 * Batches of name-to-bitmap pairs, filled through addbitmaptolist and taken from the front by
	 * SaveBitmap.
	 */
	public static List<HashMap<String, Bitmap>> savetosdcardlist;
	private List<Xiaoguotu> datas;
	GestureDetector gestrue;
	private final int column_count = 3;
	/**
	 * Empty when no pull refresh is pending and "refreshing" while one is; the value is also
	 * passed as the request tag.
	 */
	private String refresh = "";
	
	private long exitTime = 0;
	
	/**
	 * When false, onPause keeps the bitmaps; onClick clears it before opening the viewer and
	 * onResume sets it again.
	 */
	public boolean canreleas = true;
	public boolean onrefres = false;
	public boolean isinvisible = true;
	int tag = 1;
	/**
	 * Used when the system recreates the fragment; the filter is then read back from the arguments
	 * in onCreateView.
	 */
	public WallterFragment() {
	}

	public WallterFragment(SerchFilter serchFilter) {
		this.serchFilter = serchFilter;
		// Kept in the arguments too, so a fragment the system recreates through the empty
		// constructor gets its filter back in onCreateView.
		Bundle args = new Bundle();
		args.putSerializable("serchfilter", serchFilter);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pictrues2, null);
		if (serchFilter == null) { // recreated by the system: only the arguments are kept
			serchFilter = (SerchFilter) getArguments().getSerializable("serchfilter");
		}
		imageviews = new ArrayList<WallterImageView>();
		savetosdcardlist = new ArrayList<HashMap<String, Bitmap>>();
		rootview=(RelativeLayout)view.findViewById(R.id.mainLayout);
		rootview.setOnTouchListener(this);
		init(view);
		// The saver keeps running only while cansave is true.
		new Thread(new SaveBitmap()).start();
		BitmapManager3.getinstance(50).setmScrollView(mScrollView);
		return view;
	}

	private void init(View view) {
		datas=new ArrayList<Xiaoguotu>();
		bManager = BitmapManager3.getinstance(50);
		mScrollView = (ElasticScrollView) view.findViewById(R.id.scrollView1);
		mScrollView.setBackgroundColor(Color.WHITE);
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.piccontent, null);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.picontents);
		// Column width in pixels: on a 720-wide screen each of the three columns is 240.
		coumnu_with = Confing.screenwith / column_count;
		// Touches on the scroll view reach onTouch, whose ACTION_UP restarts scroll polling.
		mScrollView.setOnTouchListener(this);
		mScrollView.addChild(v);
		selectcontainerFrameLayout=(FrameLayout)view.findViewById(R.id.selectfram);
		layout_load = (LinearLayout) v.findViewById(R.id.layout_load);
		upjiantou=(ImageView)view.findViewById(R.id.upjiantou);
		loadtext=(TextView)view.findViewById(R.id.loadtext);
		loadtext.setOnClickListener(this);
		loadprogressbar=(ProgressBar)view.findViewById(R.id.loadprogressbar);
		mScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener(){
			@Override
			public void onRefresh() {
				// Acts only when no pull is pending. It empties the bitmap manager's url list, its
				// cache and the file names, then sets page to 0 so that the next load asks for
				// page 1 and additem clears the columns.
				if(refresh.equals("")){
					if(loadprogressbar.getVisibility()==View.INVISIBLE){
						loadprogressbar.setVisibility(View.VISIBLE);
					}
					BitmapManager3.getinstance(50).urls.clear();
					BitmapManager3.getinstance(50).cache.clear();
					WallterFragment.filenames.clear();
					page=0;
					refresh="refreshing";
					loadimgs(refresh);
				}
			}
			
		});
		initcoumparams();
	}
	/**
	 * Builds the three vertical column layouts, each one column wide, side by side in the content
	 * row; additem indexes them 0 to 2.
	 */
	private void initcoumparams() {
		waterfall_items = new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(
					(int) coumnu_with, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(4,2, 4, 2);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			mLinearLayout.addView(itemLayout);
		}
	}
	SerchFilter serchFilter;
	/**
	 * Query values copied into the viewer's extras in onClick: j is sent only when jubu is not
	 * "-1", and z and s are sent otherwise.
	 */
	private String style = "0";
	private String jubu = "-1";
	private String space = "0";
	private String hotornew = "2";
	
	private ImageView upjiantou;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// While the filter panel shows, a touch on the root only hides the panel and is consumed.
		if(v.getId()==R.id.mainLayout){
			if(selectcontainerFrameLayout.getVisibility()==View.VISIBLE){
				selectcontainerFrameLayout.setVisibility(View.GONE);
				return true;
			}
		}
		switch (event.getAction()) {
		// Lifting a finger restarts polling shortly after, including polling that stopped at the
		// bottom of the list.
		case MotionEvent.ACTION_UP:
			handler.sendEmptyMessageDelayed(2, 5);
			break;
		default:
			break;
		}
		return false;
	}
	private int imagviewmargin=8;
	/**
	 * 动态加载图片
	 */
	public void additem(List<Xiaoguotu> items) {
		// Page 1 means a fresh list, so the columns, views and data are all emptied first.
		if (page == 1) {
			waterfall_items.get(0).removeAllViews();
			waterfall_items.get(1).removeAllViews();
			waterfall_items.get(2).removeAllViews();
			imageviews.clear();
			datas.clear();
		}
		// Ids continue from the data already shown, so each view's id is its position in datas and
		// in the list the viewer receives.
		int lastsize = datas.size();
		if (lastsize == 0) {
			lastsize = 0;
		}
		for (int i = 0; i < items.size(); i++) {
			Xiaoguotu item = items.get(i);
			LinearLayout first = waterfall_items.get(0);
			LinearLayout second = waterfall_items.get(1);
			LinearLayout third = waterfall_items.get(2);
			int column = 0;
			// Empty columns fill first, left to right, so the first three items go to columns 0, 1
			// and 2.
			if (first.getChildCount() == 0) {
				column = 0;
			} else {
				if (second.getChildCount() == 0) {
					column = 1;
				} else {
					if (third.getChildCount() == 0) {
						column = 2;
					}
				}
			}
			if ((first.getChildCount() == second.getChildCount())
					&& (second.getChildCount() == third.getChildCount())
					&& (third.getChildCount() == 0)) {
				column = 0;
			}
			// Once all columns have images, the column whose last image ends highest wins, and a
			// tie goes to the leftmost. With bottoms 300, 200 and 250, column 1 is chosen at ii 0;
			// at ii 1 neither test passes because 200 is not below min.
			if ((first.getChildCount() != 0) && (second.getChildCount() != 0)
					&& (third.getChildCount() != 0)) {
				WallterImageView fImageView = (WallterImageView) first
						.getChildAt(first.getChildCount() - 1);
				WallterImageView sImageView = (WallterImageView) second
						.getChildAt(second.getChildCount() - 1);
				WallterImageView tImageView = (WallterImageView) third
						.getChildAt(third.getChildCount() - 1);
				float fh = fImageView.getY() + fImageView.getLayoutParams().height;
				float sh = sImageView.getY() + sImageView.getLayoutParams().height;
				float th = tImageView.getY() + tImageView.getLayoutParams().height;
				float[] bottoms = { fh, sh, th };
				float min = fh;
				column = 0;
				for (int ii = 0; ii < 2; ii++) {
					if ((bottoms[ii] > bottoms[(ii + 1)])
							&& (bottoms[(ii + 1)] < min)) {
						column = ii + 1;
						min = bottoms[(ii + 1)];
					}
					if (((bottoms[ii] == bottoms[(ii + 1)]) && (bottoms[ii] < min))
							|| ((bottoms[ii] < bottoms[(ii + 1)]) && (bottoms[ii] < min))) {
						column = ii;
						min = bottoms[ii];
					}
				}
			}
			final int with = (int) coumnu_with;
			// Keeps the picture's aspect ratio at column width, in integer math: an 800 by 600
			// picture in a 240-wide column gets 600 * 240 / 800 = 180.
			int height = item.getHeight() * with / item.getWidth();
			// Replaces every dot, so /a/b.jpg becomes /a/b_r.jpg and b_r.jpg is recorded; the full
			// path is appended to the host.
			String fn=item.getFilename().replace(".", "_r.");
			filenames.add(fn.substring(fn.lastIndexOf("/")+1,fn.length()));
			String urlString = "http://pic.images.example" + fn;
			// The view's top is the margin for a column's first image; otherwise it is the
			// previous image's top plus its height plus the margin.
			int y = imagviewmargin;
			LinearLayout layout=waterfall_items.get(column);
			if(layout.getChildCount()>0){
			    WallterImageView lastImageView=(WallterImageView)layout.getChildAt(layout.getChildCount()-1);
				y=(int)(lastImageView.getY()+lastImageView.getLayoutParams().height+imagviewmargin);
			}
			WallterImageView imgviewImageView = new WallterImageView(
					getActivity(), with, height, urlString, column,y,
							waterfall_items.get(column).getChildCount());
			imgviewImageView.setBackgroundColor(Color.parseColor("#e6ebe6"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					with, height);
			lp.setMargins(0, imagviewmargin, 0, 0);
			imgviewImageView.setLayoutParams(lp);
			waterfall_items.get(column).addView(imgviewImageView);
			imgviewImageView.setObject(item);
			imgviewImageView.setOnClickListener(this);
			imgviewImageView.setId(lastsize + i);
			imageviews.add(imgviewImageView);
			datas.add(item);
		}
		// Checks the new images against the current scroll position at once.
		handler.sendEmptyMessage(2);
	}
	private int lastscrolly;
	// 6: show loaded items; 2: poll the scroll position, refresh visible images and load the next page at the bottom
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 6) {
				// arg1 1 marks a response to a tagged request, so the pull header is closed first.
				if(msg.arg1==1){
					mScrollView.onRefreshComplete();
				}
				additem((List<Xiaoguotu>) msg.obj);
			}
			if (msg.what == 2) {
				lastscrolly = mScrollView.getScrollY();
				// The bottom is reached when the offset minus the footer height equals the content
				// height minus the viewport height. After the end-of-list text has been set,
				// images are only refreshed and no further 2 is posted, so polling waits for the
				// next ACTION_UP.
				if ((lastscrolly-layout_load.getHeight()) == mLinearLayout.getHeight()- mScrollView.getHeight()&&!isloading) {
					if(loadtext.getText().toString().equals("没有更多了")){
						for (final WallterImageView img : imageviews) {
							img.refresh(mScrollView.getScrollY());
						}
					}else if(!isloading){
						loadimgs("");
					}
				} else {
					// Unless a refresh pass is already running, each image is refreshed against
					// the offset; in either case the check runs again in 400 ms.
					if (lastscrolly == mScrollView.getScrollY()&&(!isrefreshing)) {
						lastscrolly=mScrollView.getScrollY();
						isrefreshing=true;
						for (final WallterImageView img : imageviews) {
							img.refresh(mScrollView.getScrollY());
						}
						isrefreshing=false;
						handler.sendEmptyMessageDelayed(2, 400);
					} else {
						lastscrolly=mScrollView.getScrollY();
						handler.sendEmptyMessageDelayed(2, 400);
					}
				}
			}
		};
	};
	private boolean isrefreshing;
	private int page = 0;
	private boolean isloading = false;
	/**
	 * Returns at once while a load is out or while the fragment is paused, because onPause sets
	 * isloading. page is raised before the request and lowered again on failure.
	 */
	public void loadimgs(String tag) {
		if(!isloading){
			isloading = true;
			page++;
			To8toParameters params = new To8toParameters();
			params.addParam("p", "" + page);
			params.addParam("pg", "20");
			params.addParam(serchFilter.getName(), ""+serchFilter.getId());
			params.addParam("requestype", "get");
			params.addParam("url", DefineApi.TUKU_URL);
			new To8toRequestInterfaceImp().dorequest(params, new To8toResponseListener() {
				
				@Override
				public void onException(Exception e, String tag) {
					if (getActivity() == null) { // the page was left while the request was out
						return;
					}
					Toast.makeText(getActivity(), "网络不佳",1500).show();
					isloading = false;
					if(tag.equals("refreshing")){
						refresh = "";
						mScrollView.onRefreshComplete();
					}
					loadtext.setText("加载失败，点击重新加载");
					loadprogressbar.setVisibility(View.INVISIBLE);
					// Undoes the increment so that a retry asks for the same page.
					page--;
					// A pull that came while this page was loading was skipped; it is sent now.
					if (refresh.equals("refreshing")) {
						page = 0;
						loadimgs(refresh);
					}
				}
				
				@Override
				public void onComplete(JSONObject json, String tag) {
					if (getActivity() == null) { // the page was left while the request was out
						return;
					}
					// While a pull refresh is pending, only its own response is accepted;
					// responses from ordinary page loads are ignored so they cannot mix into the
					// refreshed list; the pull's own request, skipped while this one was out, is
					// sent then.
					if(tag.equals("refreshing")||(!refresh.equals("refreshing"))){
						if(tag.equals("refreshing")){
							refresh="";
						}
						isloading = false;
						JSONArray content = null;
						try {
							content = json.getJSONArray("content");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						GsonBuilder gsonBuilder = new GsonBuilder();
						gsonBuilder.excludeFieldsWithoutExposeAnnotation();
						Gson gson = gsonBuilder.create();
						Type listType = new TypeToken<List<Xiaoguotu>>() {
						}.getType();
						// A reply without "content" counts as an empty page.
						List<Xiaoguotu> items = gson.fromJson(content==null?"[]":content.toString(),
								listType);
						// Fewer than 15 items is taken as the last page; the footer then shows the
						// end text, which stops message 2 from loading more.
						if(items.size()<15){
							Message msg = handler.obtainMessage();
							msg.what = 6;
							msg.obj = items;
							msg.arg1 = 0;
							if(!tag.equals("")){
								msg.arg1=1;
							}
							// arg1 is 1 for any non-empty tag, which makes message 6 close the
							// pull header.
							handler.sendMessageDelayed(msg, 1000);
							loadtext.setText("没有更多了");
							loadprogressbar.setVisibility(View.INVISIBLE);
						}else{
						Message msg = handler.obtainMessage();
						msg.what = 6;
						msg.obj = items;
						msg.arg1 = 0;
						if(!tag.equals("")){
							msg.arg1=1;
						}
						handler.sendMessageDelayed(msg, 1000);
						loadtext.setText("数据加载中...");
						loadprogressbar.setVisibility(View.VISIBLE);
						}
					} else {
						// isloading must be cleared first, or loadimgs would return at once; the
						// pull reset page to 0, so this request asks for page 1.
						isloading = false;
						loadimgs(refresh);
					}
				}
			}, getActivity(), tag);
		}
	}

	@Override
	public void onClick(View v) {
		// After a failure, the footer text acts as a retry button.
		if(v.getId()==R.id.loadtext){
			loadtext.setText("数据加载中...");
			loadprogressbar.setVisibility(View.VISIBLE);
			loadimgs("");
		}else{
		if(selectcontainerFrameLayout.getVisibility()==View.VISIBLE){
			selectcontainerFrameLayout.setVisibility(View.GONE);
		}else{
			// Polling stops while the viewer is open. The loaded list is copied into the
			// application object, and the tapped view's id, which is its index there, is sent with
			// the current page.
			handler.removeMessages(2);
		   WallterImageView view = (WallterImageView) v;
		   Bundle bundle = new Bundle();
		   To8toApplication.getInstance().xiaoguotus.clear();
		   To8toApplication.getInstance().xiaoguotus.addAll(datas);
		   bundle.putInt("index", view.getId());
		   bundle.putInt("p", page);
		   if(!jubu.equals("-1")){
			   bundle.putString("j", jubu);
		   }else{
		   bundle.putString("z", space);
		   bundle.putString("s", style);
		   }
		   bundle.putString("o", hotornew);
		   Intent intent=new Intent();
		   intent.putExtras(bundle);
		   intent.setClass(getActivity(), BrowsBigpicFragmentPager.class);
		   // Keeps onPause from releasing this grid's bitmaps while the viewer is shown.
		   canreleas=false;
		   startActivity(intent);
		}
		}
	}

	@Override
	public void onPause() {
		if(selectcontainerFrameLayout.getVisibility()==View.VISIBLE){
			selectcontainerFrameLayout.setVisibility(View.GONE);
		}
		isinvisible = false;
		handler.removeMessages(2);
		MobclickAgent.onPause(getActivity());
		// isloading blocks loadimgs until onResume clears it, and cansave false ends the saver
		// loop.
		isloading = true;
		cansave = false;
		if (canreleas) {
			releaseall();
		}
		super.onPause();
	}

	/**
	 * Stops polling and the saver, and frees each image view's bitmap.
	 */
	private void releaseall() {
		cansave = false;
		handler.removeMessages(2);
		for (final WallterImageView img : imageviews) {
			img.releasebitmap();
		}
	}

	@Override
	public void onStop() {
		handler.removeMessages(2);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Both message kinds are removed so that no delayed page or poll runs after destruction.
		handler.removeMessages(2);
		handler.removeMessages(6);
		super.onDestroy();
	}

	/**
	 * Appends to the list created by the latest onCreateView.
	 */
	public static void addbitmaptolist(HashMap<String, Bitmap> bitmaps) {
		savetosdcardlist.add(bitmaps);
	}

	/**
	 * Started as the Runnable of a new Thread, so sleep pauses that thread. Every 80 ms it saves
	 * each entry of the oldest batch under its key, then removes the batch.
	 */
	class SaveBitmap extends Thread {
		@Override
		public void run() {
			// The saver ends once cansave turns false, which onPause and releaseall set; onResume
			// starts a new one.
			while (true && cansave) {
				try {
					sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (savetosdcardlist.size() > 0) {
					HashMap<String, Bitmap> bitmaps = savetosdcardlist.get(0);
					if (bitmaps != null) {
						for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
							ToolUtil.savetosdcard(entry.getKey(), entry.getValue());
						}
						try {
							savetosdcardlist.remove(0);
						} catch (Exception e) {
						}
					}
				}
			}
		}
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Re-read on each resume; setloation uses the width, while the column width stays as init
		// computed it.
		Confing.screenheight = display.getHeight();
		Confing.screenwith = display.getWidth();
		isloading = false;
		canreleas = true;
		isinvisible = true;
		// Restarts the saver that onPause stopped.
		if (!cansave) {
			cansave = true;
			new Thread(new SaveBitmap()).start();
		}
		if (handler != null) {
			// An empty grid loads from page 1; otherwise polling resumes.
			if(imageviews!=null&&imageviews.size()==0){
				page=0;
				loadimgs("");
			}else{
				handler.sendEmptyMessage(2);
			}
		}
		BitmapManager3.getinstance(10).setmScrollView(mScrollView);
		MainActivity.fromnotifictionindex=0;
		super.onResume();
	}
	/**
	 * Centres the arrow under one of four equal tabs. On a 720-wide screen size is 180, so index 1
	 * centres at 270 and a 20-wide arrow gets a left margin of 260.
	 */
	public void setloation(int index){
		int size=Confing.screenwith/4;
		Log.i("osme",""+(size*index+size/2));
		int with=upjiantou.getWidth();
		LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)upjiantou.getLayoutParams();
		lp.leftMargin=size*index+size/2-with/2;
		upjiantou.setLayoutParams(lp);
	}
}
