/*
 * Shows a three-column waterfall of picture thumbnails, fetched page by page from a remote
 * listing, with pull-to-refresh, load-more at the bottom and a tap that opens a picture full
 * screen. loadimgs asks for the next page; its listener parses the content array with Gson and
 * posts message 6, and the handler passes those items to additem, which places each one in the
 * shortest column. Lifting a finger starts message 2, a polling loop on the scroll offset that
 * calls refresh on every image view once scrolling stops and loads the next page at the bottom.
 * The page counter, the isloading guard and the refresh marker are shared by these paths and by
 * the lifecycle callbacks. A SaveBitmap thread writes bitmaps queued through addbitmaptolist to
 * storage for as long as cansave is true.
 */
package com.lorvelia.tuku;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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
import com.lorvelia.tuku.api.To8toRequestInterface;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.ToolUtil;
import com.lorvelia.tuku.view.ElasticScrollView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictruesActivity2 extends Activity implements View.OnTouchListener,View.OnClickListener{
	/**
	 * Every image view now in the grid, in the order it was added; reset in onCreate and cleared
	 * when page 1 arrives.
	 */
	public static List<WallterImageView> imageviews;
	private List<LinearLayout> waterfall_items ;
	private LinearLayout mLinearLayout;
	/**
	 * Queue of name-to-bitmap maps waiting to be written by SaveBitmap; it is synchronized because
	 * other threads add while that thread removes.
	 */
	public static List<HashMap<String, Bitmap>> savetosdcardlist;
	private RelativeLayout rootview;
	private boolean cansave=true;
	private final int column_count = 3;
	/**
	 * Column width in pixels: the screen width divided by column_count. For example, 1080 / 3 =
	 * 360, which becomes the width of every thumbnail.
	 */
	private float coumnu_with;
	private BitmapManager3 bManager;
	private ElasticScrollView mScrollView;
	/**
	 * Set to "refreshing" while a pull-to-refresh request is pending and back to "" when its reply
	 * or failure arrives; it doubles as the request tag.
	 */
	private String refresh = "";
	private long exitTime = 0;
	private List<Xiaoguotu> datas;
	public static List<String> filenames = new ArrayList<String>();
	public boolean canreleas = true;
	public boolean onrefres = false;
	public boolean isinvisible = true;
	GestureDetector gestrue;
	int tag = 1;
	private LinearLayout selectcontainer;
	private String style = "0";
	private String jubu = "-1";
	private String space = "0";
	private String hotornew = "2";
	private FrameLayout selectcontainerFrameLayout;
	private int page = 0;
	/**
	 * True from the moment a page request is sent until it finishes, and also while paused, so
	 * only one page request is in flight at a time.
	 */
	private boolean isloading = false;
	private int imagviewmargin = 8;
	private LinearLayout layout_load;
	private ImageView upjiantou;
	private boolean canload = true;
	/**
	 * Scroll offset seen at the previous message-2 poll; polling compares against it to tell
	 * whether scrolling has stopped.
	 */
	private int lastscrolly;
	private ProgressBar loadprogressbar;
	private TextView loadtext;
	private To8toRequestInterface xiaoguotuapi;
	/**
	 * Set only while the refresh loop over imageviews runs inside the handler.
	 */
	private boolean isrefreshing;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.pictrues2);
		imageviews = new ArrayList<WallterImageView>();
		savetosdcardlist = Collections.synchronizedList(new ArrayList<HashMap<String,Bitmap>>());

		rootview = (RelativeLayout) findViewById(R.id.mainLayout);
        rootview.setOnTouchListener(this);
        init();
        // The saver thread runs until cansave turns false in onPause or releaseall; loadimgs
        // starts a new one after that.
        new Thread(new SaveBitmap()).start();
        BitmapManager3.getinstance(50).setmScrollView(mScrollView);
	}

	private void init() {
		datas = new ArrayList<Xiaoguotu>();
		bManager = BitmapManager3.getinstance(50);
		// 初始化循环滚动组件
		mScrollView = (ElasticScrollView) findViewById(R.id.scrollView1);
		mScrollView.setBackgroundColor(Color.WHITE);
		View piclayout = LayoutInflater.from(this).inflate(R.layout.piccontent,
				null);
		mLinearLayout = (LinearLayout) piclayout.findViewById(R.id.picontents);
		coumnu_with = Confing.screenwith / column_count;
        
		mScrollView.setOnTouchListener(this);
		mScrollView.addChild(piclayout);
		selectcontainerFrameLayout = (FrameLayout)findViewById(R.id.selectfram);
		layout_load =  (LinearLayout)piclayout.findViewById(R.id.layout_load);
		upjiantou = (ImageView)findViewById(R.id.upjiantou);
		loadtext = (TextView)findViewById(R.id.loadtext);
		loadtext.setOnClickListener(this);
		loadprogressbar = (ProgressBar)findViewById(R.id.loadprogressbar);
		
		mScrollView.setonRefreshListener(new ElasticScrollView.OnRefreshListener() {
	           @Override
	           public void onRefresh() {
	        	      // A pull is ignored while an earlier refresh is still pending.
	        	      if(refresh.equals("")){
	        	    	  if(loadprogressbar.getVisibility()==ProgressBar.INVISIBLE){  
	        	    		  loadprogressbar.setVisibility(ProgressBar.VISIBLE);
	        	    	  }
	        	    	  BitmapManager3.getinstance(50);
	        	    	  BitmapManager3.urls.clear();
	        	    	  BitmapManager3.getinstance(50);
	        	    	  BitmapManager3.cache.clear();
	        	    	  filenames.clear();
	        	    	  // Resetting page to 0 makes loadimgs request page 1, and additem clears
	        	    	  // the columns when page 1 arrives.
	        	    	  page = 0;
	        	    	  refresh = "refreshing";
	        	    	  // The refresh is sent even while a page request is in flight; that
	        	    	  // request's answer is dropped while the refresh is pending.
	        	    	  isloading = false;
	        	    	  loadimgs(refresh);
	        	      }
	           }
	           
	       });
		initcoumparams();
	}

	/**
	 * Builds the three vertical column layouts side by side in the content view; additem relies on
	 * exactly three entries, indexes 0 to 2.
	 */
	private void initcoumparams() {
		waterfall_items =  new ArrayList<LinearLayout>();
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout = new LinearLayout(this);
			LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams((int) coumnu_with, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(4, 2, 4, 2);			
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			mLinearLayout.addView(itemLayout);
		}
	}


	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 6 carries a parsed page; arg1 is 1 when the request had a non-empty tag,
			// which ends the pull-to-refresh animation first.
			if(msg.what == 6){
				if(msg.arg1==1){
					mScrollView.onRefreshComplete();
				}
				additem((List<Xiaoguotu>)msg.obj);
			}
			if(msg.what == 2){
				int lasty = lastscrolly;
				lastscrolly = mScrollView.getScrollY();
				// At the bottom, scrollY minus the footer height equals the content height minus
				// the viewport height; polling stops here rather than being posted again.
				if((lastscrolly-layout_load.getHeight())==(mLinearLayout.getHeight()-mScrollView.getHeight()) && !isloading){
					// Once a short page has set the footer to its end text, reaching the bottom
					// only refreshes the images and asks for nothing more.
					if(loadtext.getText().toString().equals("没有更多了")){
						for (WallterImageView img : imageviews) {
							img.refresh(mScrollView.getScrollY());
						}
					}else{
						if(!isloading){
							loadimgs("");
						}
					}
				}else if(lasty==mScrollView.getScrollY() && !isrefreshing){
					lastscrolly = mScrollView.getScrollY();
					isrefreshing = true;
					for (WallterImageView img : imageviews) {
						img.refresh(mScrollView.getScrollY());
					}
					isrefreshing = false;
					handler.sendEmptyMessageDelayed(2, 400);
				}else{
					lastscrolly = mScrollView.getScrollY();
					handler.sendEmptyMessageDelayed(2, 400);
				}
				
			}
		}
	};
	public boolean onTouch(View v, MotionEvent event) {
		if(v.getId()==R.id.mainLayout && selectcontainerFrameLayout.getVisibility()==View.VISIBLE){
			selectcontainerFrameLayout.setVisibility(View.GONE);
			return true;
		}else{
			// Only ACTION_UP does anything: it starts the message-2 polling 5 ms later. Returning
			// false leaves the scroll view to handle the gesture.
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					
					break;
				case MotionEvent.ACTION_UP:
					handler.sendEmptyMessageDelayed(2, 5);
					break;
				case MotionEvent.ACTION_OUTSIDE:
					break;
				case MotionEvent.ACTION_CANCEL:
					
					break;
				case MotionEvent.ACTION_HOVER_ENTER:
					break;
				case MotionEvent.ACTION_HOVER_EXIT:
					break;
				case MotionEvent.ACTION_MOVE:
					break;
			}
			return false;
		}
	}
	public void additem(List<Xiaoguotu> items){
		// Page 1 means a fresh load or a refresh, so the earlier columns, data and views are
		// dropped before the new items are placed.
		if(page==1){
			waterfall_items.get(0).removeAllViews();
			waterfall_items.get(1).removeAllViews();
			waterfall_items.get(2).removeAllViews();
			datas.clear();
			imageviews.clear();
		}
		int lastsize = datas.size();
		lastsize = lastsize==0?0:lastsize;
		for (int i = 0; i < items.size(); i++) {
			int last_cum = 0 ;
			Xiaoguotu item = items.get(i);
			LinearLayout firt = waterfall_items.get(0);
			LinearLayout se = waterfall_items.get(1);
			LinearLayout three = waterfall_items.get(2);
			// While any column is empty, the first empty one from the left receives the item, so
			// the first three items fill columns 0, 1 and 2 in turn.
			if(firt.getChildCount()==0){
				last_cum = 0;
			}else if(se.getChildCount()==0){
				last_cum = 1;
			}else if(three.getChildCount()==0){
				last_cum = 2;
			}
			if(firt.getChildCount()==se.getChildCount()&&se.getChildCount()==three.getChildCount()&&three.getChildCount()==0){
				last_cum = 0;
			}
			// With every column filled, the loop below chooses the column whose last image ends
			// highest. For bottoms {300, 200, 250}: at j=0, 200 is below the starting min of 300,
			// so column 1 is taken with min 200; at j=1, 200 < 250 but not < min, so column 1
			// stays.
			if(firt.getChildCount()!=0 &&se.getChildCount()!=0&&three.getChildCount()!=0){
				WallterImageView f_last_view = (WallterImageView)(firt.getChildAt(firt.getChildCount()-1));
				WallterImageView s_last_view = (WallterImageView)(se.getChildAt(se.getChildCount()-1));
				WallterImageView t_last_view = (WallterImageView)(three.getChildAt(three.getChildCount()-1));
				float fh = f_last_view.getY()+f_last_view.getLayoutParams().height;
				float sh = s_last_view.getY()+s_last_view.getLayoutParams().height;
				float th = t_last_view.getY()+t_last_view.getLayoutParams().height;
				float[] bottoms = new float[]{fh,sh,th};
				float min = fh;
				for (int j = 0; j < bottoms.length-1; j++) {
					if(bottoms[j]>bottoms[j+1]&&bottoms[j+1]<min){
						last_cum = j+1;
						min = bottoms[j+1];
					}
					if(((bottoms[j]==bottoms[j+1])||(bottoms[j]<bottoms[j+1]))&&bottoms[j]<min){
						last_cum = j;
						min = bottoms[j];
					}
				}
			}
			int with = (int) coumnu_with;
			// The height keeps the item's aspect ratio at the column width: a 600x400 item in a
			// 360 px column gives 400*360/600 = 240 px, using integer division.
			int height = item.getHeight() * with / item.getWidth();
			// Every dot becomes "_r.", so "a/b/c.jpg" turns into "a/b/c_r.jpg"; filenames gets
			// only the part after the last slash, "c_r.jpg", one entry per added item.
			String fn = item.getFilename().replace(".", "_r.");
			filenames.add(fn.substring(fn.lastIndexOf("/")+1, fn.length()));
			String urlString = "http://img.example"+fn;
			LinearLayout layout = waterfall_items.get(last_cum);
			int y = imagviewmargin;
			if(layout.getChildCount()>0){
				  WallterImageView lastImageView = ((WallterImageView)layout.getChildAt(layout.getChildCount()-1));
				  // The new view's top is the previous view's top plus its height plus the margin;
				  // this y is passed to WallterImageView along with the column and its position in
				  // it.
				  y = (int) (lastImageView.getY()+lastImageView.getLayoutParams().height+imagviewmargin);
			}
			WallterImageView imgviewImageView = new WallterImageView(this, with, height , urlString, last_cum, y, waterfall_items.get(last_cum).getChildCount());
			imgviewImageView.setBackgroundColor(Color.parseColor("#e6ebe6"));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(with, height);
			lp.setMargins(0, imagviewmargin, 0, 0);
			imgviewImageView.setLayoutParams(lp);
			waterfall_items.get(last_cum).addView(imgviewImageView);
			imgviewImageView.setObject(item);
			imgviewImageView.setOnClickListener(this);
			// The id is the item's index in datas, which onClick passes on as the index of the
			// tapped picture.
			imgviewImageView.setId(lastsize+i);
			imageviews.add(imgviewImageView);
			datas.add(item);
		}
		// Starts one poll straight away so the new views get a refresh without waiting for a
		// touch.
		handler.sendEmptyMessage(2);

	}

	public void loadimgs(String tag) {
		// A saver thread stopped by onPause or releaseall is replaced here, so queued bitmaps are
		// written again.
		if(!cansave){
			cansave = true;
			new SaveBitmap().start();
		}
		// Calls that come while a request is pending are ignored; page is incremented only when a
		// request is actually sent.
		if(!isloading){
			isloading = true;
			page ++ ;
			To8toParameters params = new To8toParameters();
			params.addParam("p", page+"");
			params.addParam("pg", "20");
			// A set jubu filter replaces the space and style filters; each page asks for 20 items.
			if(!jubu.equals("-1")){
				params.addParam("j", jubu);
			}else{
				params.addParam("z", space);
				params.addParam("s", style);
			}
			params.addParam("o", hotornew);
			params.addParam("requestype", "get");
			params.addParam("url", 	DefineApi.TUKU_URL);
			new To8toRequestInterfaceImp().dorequest(params, new To8toResponseListener() {
				@Override
				public void onException(Exception e, final String tag) {
					Toast.makeText(PictruesActivity2.this, "网络不佳", 1500).show();
					// A page request overtaken by a pending refresh changes nothing on failure either.
					if(!tag.equals("refreshing")&&refresh.equals("refreshing")){
						return;
					}
					isloading = false;
					if(tag.equals("refreshing")){
						refresh = "";
						mScrollView.onRefreshComplete();
					}
					loadtext.setText("加载失败，点击重新加载");
					loadprogressbar.setVisibility(ProgressBar.INVISIBLE);
					page--;
				}
				@Override
				public void onComplete(final JSONObject json, final String tag) {
					// A page reply that arrives while a refresh is pending is dropped, and
					// isloading stays as the refresh left it.
					if(tag.equals("refreshing")||!refresh.equals("refreshing")){
						if(tag.equals("refreshing")){
		        	    	  refresh = "";
		        	        }
						isloading = false;
						JSONArray content = null ;
						try {
							content = json.getJSONArray("content");
						} catch (JSONException e) {
							e.printStackTrace();
							// A reply without the content array fails like a lost request.
							onException(e, tag);
							return;
						}
						GsonBuilder mGsonBuilder = new GsonBuilder();
						mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
						Gson mGson = mGsonBuilder.create();
						Type listType = new TypeToken<List<Xiaoguotu>>() {
						}.getType();
						List<Xiaoguotu> items = mGson.fromJson(content.toString(),listType);
						// A page with fewer than 15 items is treated as the last one: the footer
						// gets the end text that message 2 checks. Either way the items reach the
						// handler after one second.
						if(items.size()<15){
							Message msg = handler.obtainMessage();
							msg.what=6;
							msg.obj = items;
							msg.arg1=0;
							if(!tag.equals("")){
								msg.arg1=1;
							}
							handler.sendMessageDelayed(msg, 1000);
							loadtext.setText("没有更多了");
							loadprogressbar.setVisibility(ProgressBar.INVISIBLE);
						}else{
							Message msg = handler.obtainMessage();
							msg.what=6;
							msg.obj = items;
							msg.arg1=0;
							if(!tag.equals("")){
								msg.arg1=1;
							}
							handler.sendMessageDelayed(msg, 1000);
							loadtext.setText("数据加载中...");
							loadprogressbar.setVisibility(ProgressBar.VISIBLE);
						}
					}
				}
			}, PictruesActivity2.this, tag);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.loadtext){
			loadtext.setText("数据加载中...");
			loadprogressbar.setVisibility(ProgressBar.VISIBLE);
			loadimgs("");
		}else{
			if(selectcontainerFrameLayout.getVisibility()==View.VISIBLE){
				selectcontainerFrameLayout.setVisibility(View.GONE);
			}else{
					// Polling stops before the full-screen pager opens; onResume starts it again.
					handler.removeMessages(2);
					WallterImageView view = ((WallterImageView) v);
					Bundle bundle = new Bundle();
					// The pager reads every loaded item from the shared application list, along
					// with the current page and filters, so it can continue the same query.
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
					Intent intent = new Intent();
					intent.putExtras(bundle);
					intent.setClass(this,BrowsBigpicFragmentPager.class);
					// Keeps onPause from releasing the bitmaps while the pager is on top; onResume
					// sets it back to true.
					canreleas = false;
					startActivity(intent);
			}
			
		}
		
	}
	@Override
	protected void onPause() {
		if(selectcontainerFrameLayout.getVisibility()==View.VISIBLE){
			selectcontainerFrameLayout.setVisibility(View.GONE);
		}
		isinvisible = false;
		handler.removeMessages(2);
		MobclickAgent.onPause(this);
		// Blocks new page requests while paused; onResume clears it.
		isloading = true;
		// Ends the SaveBitmap loop after its current pass.
		cansave = false;
		if(canreleas){
			releaseall();	
		}
		super.onPause();
		
	}

	private void releaseall() {
		cansave = false;
		handler.removeMessages(2);
		for (WallterImageView img : imageviews) {
			img.releasebitmap();
		}
	}
	@Override
	protected void onStop() {
		handler.removeMessages(2);
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(selectcontainerFrameLayout.getVisibility()==View.VISIBLE){
			selectcontainerFrameLayout.setVisibility(View.GONE);
		}else{
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN) {
				// A first Back press only shows a toast; a second one within 2000 ms finishes the
				// activity and kills the process.
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast t = Toast.makeText(this, "再按一次退出", 2000);
					t.setGravity(Gravity.CENTER, 0, 0);
					t.show();
					exitTime = System.currentTimeMillis();
				} else {
					finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
			}else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return true;
	}
	@Override
	protected void onDestroy() {
		handler.removeMessages(2);
		super.onDestroy();
	}

	/**
	 * Checks the queue every 80 ms, writes every entry of the head map through
	 * ToolUtil.savetosdcard, and then removes that head. It ends once cansave is false.
	 */
	class SaveBitmap extends Thread{
		@Override
		public void run() {
				while(cansave){
					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if(savetosdcardlist.size()>0){
						HashMap<String, Bitmap> bitmaps = savetosdcardlist.get(0);
						if(bitmaps!=null){
							Set<Map.Entry<String, Bitmap>> entries = bitmaps.entrySet();
							for (Map.Entry<String, Bitmap> entry : entries) {
								ToolUtil.savetosdcard(entry.getKey(), entry.getValue());
							}
							try{
								// An exception from this remove is swallowed, so the loop keeps
								// running.
								savetosdcardlist.remove(0);
							}catch (Exception e) {
							}
						}
					}
					
				}
		}
	}
	/**
	 * Called from other classes to queue a map of file name to bitmap for SaveBitmap.
	 */
	public static void addbitmaptolist(HashMap<String, Bitmap> bitmaps){
		savetosdcardlist.add(bitmaps);
	}


	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// The screen size is read again on each resume; coumnu_with was taken from it once, in
		// init.
		Confing.screenheight = mDisplay.getHeight();
		Confing.screenwith = mDisplay.getWidth();
		isloading = false;
		canreleas = true;
		isinvisible = true;
		if(handler != null){
			// An empty grid, such as on first start, loads page 1 from scratch; otherwise one poll
			// refreshes the existing images.
			if(imageviews!=null&&imageviews.size()==0){
				page = 0;
				loadimgs("");
			}else{
				handler.sendEmptyMessage(2);
			}
		}
		BitmapManager3.getinstance(10).setmScrollView(mScrollView);
		Log.i("osme", MainActivity.fromnotifictionindex+"过来的");
		MainActivity.fromnotifictionindex = 0 ;
		super.onResume();
	}
	public void setloation(int index) {
		// Splits the screen width into four slots and centres the arrow in slot index. With a
		// width of 1080 the slots are 270 px wide, so index 1 centres at 405 and a 40 px arrow
		// gets a left margin of 385.
		int size = Confing.screenwith/4;
		Log.i("osme", (index*size+size/2) +"");
		int with = upjiantou.getWidth();
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) upjiantou.getLayoutParams();
		lp.leftMargin = index*size+size/2-with/2;
		upjiantou.setLayoutParams(lp);
	}
	
	

}
