/*
 * Shows the stored favourite pictures in a three-column waterfall inside an elastic scroll view,
 * and runs a background loop that writes queued bitmaps to storage. onResume rebuilds everything:
 * it empties the columns, reloads the list through ShouCangutile, lays it out with additem, and
 * starts the repeating message 2. Each message 2 passes the scroll offset to every image view and
 * reschedules itself after 300 ms. Touch events cancel that loop while a finger is down and
 * restart it on release, and onPause, onStop and onDestroy cancel it. A tap copies datas into the
 * application-wide list and opens the big-picture pager at the tapped view's id.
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.ShouCangutile;
import com.lorvelia.tuku.utile.ToolUtil;
import com.lorvelia.tuku.view.ElasticScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShouCangActivity extends Activity implements View.OnTouchListener,View.OnClickListener{
	private ElasticScrollView mScrollView;
	private List<Xiaoguotu> datas;
	private List<LinearLayout> waterfall_items;
	/**
	 * Set once in init to Confing.screenwith divided by column_count, so with a width of 1080 each
	 * column is 360 wide. onResume updates Confing later but does not recompute this value.
	 */
	private float coumnu_with;
	private LinearLayout mLinearLayout;
	private final int column_count=3;
	private RelativeLayout rootview;
	/**
	 * Holds every view that additem creates, in creation order. The refresh loop and releaseall
	 * walk this list, and onResume clears it together with the columns.
	 */
	public  List<WallterImageView> imageviews;
	private LinearLayout layout_load;
	
	public TextView shoucanginfo;
	private TextView loadtext;
	private boolean cansave=true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucang);
		imageviews=new ArrayList<WallterImageView>();
		savetosdcardlist=Collections.synchronizedList(new ArrayList<HashMap<String,Bitmap>>());
		rootview=(RelativeLayout) findViewById(R.id.mainLayout);
		rootview.setOnTouchListener(this);
		init();
		shoucanginfo=(TextView) findViewById(R.id.shoudanged);
		// The saver thread runs until cansave turns false. onPause sets that flag, and onResume
		// starts a new thread.
		new Thread(new SaveBitmap()).start();
	}

	private void init() {
		datas=new ArrayList<Xiaoguotu>();
		mScrollView=(ElasticScrollView)findViewById(R.id.scrollView1);
		mScrollView.setBackgroundColor(Color.WHITE);
		View piclayout=LayoutInflater.from(this).inflate(R.layout.piccontent, null);
		mLinearLayout=(LinearLayout)piclayout.findViewById(R.id.picontents);
		coumnu_with=Confing.screenwith/column_count;
		mScrollView.setOnTouchListener(this);
		mScrollView.addChild(piclayout);
		layout_load=(LinearLayout) piclayout.findViewById(R.id.layout_load);
		layout_load.setVisibility(View.GONE);
		loadtext=(TextView) findViewById(R.id.loadtext);
		loadtext.setOnClickListener(this);
		// Must run after mLinearLayout and coumnu_with are set, because the columns are added to
		// that layout at that width.
		initcoumparams();
	}
	private void initcoumparams() {
		waterfall_items=new ArrayList<LinearLayout>();
		// additem reads columns 0, 1 and 2 directly, so it depends on column_count staying 3.
		for (int i = 0; i < column_count; i++) {
			LinearLayout itemLayout=new LinearLayout(this);
			LinearLayout.LayoutParams itemParam=new LinearLayout.LayoutParams((int)coumnu_with, LinearLayout.LayoutParams.WRAP_CONTENT);
			itemLayout.setPadding(4, 2, 4, 2);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			itemLayout.setLayoutParams(itemParam);
			waterfall_items.add(itemLayout);
			mLinearLayout.addView(itemLayout);
		}
	}
	private int lastscrolly;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touched view go on handling the event itself, so the scroll
		// view still scrolls.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			handler.removeMessages(2);
			break;
		case MotionEvent.ACTION_MOVE:
			handler.removeMessages(2);
			break;
		case MotionEvent.ACTION_UP:
			handler.sendEmptyMessage(2);
			
			break;
		default:
			break;
		}
		return false;
	}
	/**
	 * Places each item in the shortest column. Ids count from zero within this call, so the ids
	 * match indices in datas only when items is the full list, as in onResume.
	 */
	public  void additem(List<Xiaoguotu> items) {
		// Stays 0, so each view id equals i, its position in items.
		int datas_total_count=0;
		for (int i = 0; i < items.size(); i++) {
			int last_cum=0;
			Xiaoguotu item=items.get(i);
			LinearLayout firt=waterfall_items.get(0);
			LinearLayout se=waterfall_items.get(1);
			LinearLayout three=waterfall_items.get(2);
			
			//得出最窄行
			if (firt.getChildCount()==0) {
				last_cum=0;
			}else if (se.getChildCount()==0) {
				last_cum=1;
			}else if (three.getChildCount()==0) {
				last_cum=2;
			}
			if (firt.getChildCount()==se.getChildCount()&&se.getChildCount()==three.getChildCount()&&three.getChildCount()==0) {
				last_cum=0;
			}
			// Once every column has a view, each column's bottom is the last view's y plus its
			// layout height. With bottoms {300, 200, 250}: min starts at 300 and the column at 0;
			// at j=0, 300>200 picks column 1 with min 200; at j=1 neither test passes, so column 1
			// is used.
			if (firt.getChildCount()!=0&&se.getChildCount()!=0&&three.getChildCount()!=0) {
				WallterImageView fImageView=(WallterImageView) firt.getChildAt(firt.getChildCount()-1);
				WallterImageView sImageView=(WallterImageView) se.getChildAt(se.getChildCount()-1);
				WallterImageView tImageView=(WallterImageView) three.getChildAt(three.getChildCount()-1);
				float fh=fImageView.getY()+fImageView.getLayoutParams().height;
				float sh=sImageView.getY()+sImageView.getLayoutParams().height;
				float th=tImageView.getY()+tImageView.getLayoutParams().height;
				float[] bottoms=new float[3];
				bottoms[0]=fh;
				bottoms[1]=sh;
				bottoms[2]=th;
				float min=fh;
				last_cum=0;
				for (int j = 0; j < 2; j++) {
					if (bottoms[j]>bottoms[j+1]&&bottoms[j+1]<min) {
						last_cum=j+1;
						min=bottoms[j+1];
					}
					//相同的话放第一列（左边）
					if ((bottoms[j]==bottoms[j+1]||bottoms[j]<bottoms[j+1])&&bottoms[j]<min) {
						last_cum=j;
						min=bottoms[j];
					}
				}
			}
			int with=(int) coumnu_with;
			// Scales the height to the column width and keeps the aspect ratio. An 800x600 item in
			// a 360 column gets 600*360/800 = 270.
			int height=(item.getHeight()*with)/item.getWidth(); 
			// String.replace changes every dot, so "/a/b.jpg" becomes "/a/b_r.jpg", and filenames
			// gets "b_r.jpg". Nothing in this class clears filenames.
			String fn=item.getFilename().replace(".", "_r.");
			filenames.add(fn.substring(fn.lastIndexOf("/")+1,fn.length()));
			String urlString="http://pic.gallery.example"+fn;
			// The first view in a column starts at one margin. Each later view starts at the
			// previous view's bottom plus the margin.
			int y=imagviewmargin;
			//取得上一张图片的bottom
			LinearLayout layout=waterfall_items.get(last_cum);
			if (layout.getChildCount()>0) {
				WallterImageView lastImageView=(WallterImageView) layout.getChildAt(layout.getChildCount()-1);
				y=(int) (lastImageView.getY()+lastImageView.getLayoutParams().height+imagviewmargin);
			}
			// Passes the column index, the computed y and the view's position inside that column.
			WallterImageView imgviewImageView=new WallterImageView(this, with, height, urlString, last_cum, y,waterfall_items.get(last_cum).getChildCount());
			imgviewImageView.setBackgroundColor(Color.parseColor("#e6ebe6"));
			LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(with,height);
			lp.setMargins(0, imagviewmargin, 0, 0);
			imgviewImageView.setLayoutParams(lp);
			waterfall_items.get(last_cum).addView(imgviewImageView);
			imgviewImageView.setObject(item);
			imgviewImageView.setOnClickListener(this);
			imgviewImageView.setId(datas_total_count+i);
			imageviews.add(imgviewImageView);
		}
		// Starts the refresh loop so that the newly added views get the current scroll offset.
		handler.sendEmptyMessage(2);

	}
	@Override
	public void onClick(View v) {
		// The id was set by additem from the view's position in the list it was given. Because
		// onResume passes the whole of datas, the id is the index the pager receives.
		WallterImageView view=(WallterImageView) v;
		To8toApplication.getInstance().xiaoguotus.clear();
		To8toApplication.getInstance().xiaoguotus.addAll(datas);
		Intent intent=new Intent();
		intent.setClass(ShouCangActivity.this, BrowsBigpicFragmentPager.class);
		Bundle bundle=new Bundle();
		Log.i("osme", "下标"+view.getId());
		bundle.putInt("index", view.getId());
		bundle.putBoolean("iscollect", true);
		// Keeps the following onPause from releasing the bitmaps while the pager is shown.
		// onResume sets this back to true.
		canreleas=false;
		intent.putExtras(bundle);
		startActivity(intent);
	}
	public boolean canreleas=true;
	public boolean isinvisible=true;
	private int imagviewmargin=8;
	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		isinvisible=false;
		handler.removeMessages(2);
		// Stops the saver thread until onResume, even when bitmaps are not released.
		cansave=false;
		// Bitmaps are kept when a tap opened the pager, and released on any other pause.
		if (canreleas) {
			releaseall();
		}
		super.onPause();
	}
	private void releaseall() {
		cansave=false;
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
	private long exitTime=0;
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The first back press shows a toast and stores the time. A second press within 2000 ms
        // finishes and kills the process. For example, presses at 0 ms and 1500 ms exit, but a
        // second press at 2500 ms shows the toast again.
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast t = Toast.makeText(this, "再按一次退出", 2000);
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                exitTime = System.currentTimeMillis();
            } else {
            		finish();
                    // Killing the process also ends the saver thread, whatever cansave holds.
                    android.os.Process.killProcess(android.os.Process.myPid());
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
 
        return result;
    }
	@Override
	protected void onDestroy() {
		handler.removeMessages(2);
		super.onDestroy();
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Runs on the main thread, because the handler is created with the activity. The
			// delayed resend keeps the loop going every 300 ms until something removes message 2.
			if (msg.what==2) {
				lastscrolly=mScrollView.getScrollY();
				if (lastscrolly==mScrollView.getScrollY()) {
					lastscrolly=mScrollView.getScrollY();
					for (WallterImageView img : imageviews) {
						img.refresh(mScrollView.getScrollY());
					}
					handler.sendEmptyMessageDelayed(2, 300);
				}
			}
		}
	};
	public static List<String> filenames=new ArrayList<String>();
	/**
	 * This queue is shared with other threads through addbitmaptolist, so it is a synchronized
	 * list.
	 */
	public static List<HashMap<String,Bitmap>> savetosdcardlist;
	/**
	 * Wakes every 80 ms and takes the head map without removing it. It saves each key and bitmap
	 * pair through ToolUtil.savetosdcard and only then removes index 0. Any error from that
	 * removal is dropped.
	 */
	class SaveBitmap extends Thread{
		@Override
		public void run() {
			while (cansave) {
				try {
					Thread.sleep(80);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (savetosdcardlist.size()>0) {
					HashMap<String, Bitmap> bitmaps=savetosdcardlist.get(0);
					Set<Map.Entry<String, Bitmap>> entries=	bitmaps.entrySet();
					for (Map.Entry<String, Bitmap> entry : entries) {
						ToolUtil.savetosdcard(entry.getKey(), entry.getValue());
					}
					try {
						savetosdcardlist.remove(0);
					}catch (Exception e) {
						
					}
				}
			}
		}
	}
	/**
	 * Appends at the tail while the saver takes from index 0, so maps are written in the order
	 * they were queued. The list exists only after onCreate has run.
	 */
	public static void addbitmaptolist(HashMap<String, Bitmap> bitmaps) {
		savetosdcardlist.add(bitmaps);
	}
	
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		
		// onResume also follows onCreate, and cansave is still true then. Checking the flag keeps
		// a second saver from starting alongside the one onCreate started.
		if (!cansave) {
			cansave=true;
			new Thread(new SaveBitmap()).start();
		}
		// Confing stores the display size for other code to read. The column width set in init is
		// not recalculated.
		Display mDisplay = getWindowManager().getDefaultDisplay();
		Confing.screenheight = mDisplay.getHeight();
		Confing.screenwith = mDisplay.getWidth();
		canreleas=true;
		isinvisible=true;
		// Every resume rebuilds the grid from storage, so the views always match what
		// ShouCangutile returns at that moment.
		waterfall_items.get(0).removeAllViews();
		waterfall_items.get(1).removeAllViews();
		waterfall_items.get(2).removeAllViews();
		datas.clear();
		imageviews.clear();
		datas.addAll(new ShouCangutile(ShouCangActivity.this).get());
		additem(datas);
		handler.sendEmptyMessage(2);
		// The empty-list message is shown only when storage returned no items.
		if (datas.size()==0) {
			shoucanginfo.setVisibility(View.VISIBLE);
		}else {
			shoucanginfo.setVisibility(View.GONE);
		}
		// Resets the shared BitmapManager3 instance's cache and url list, then gives it the scroll
		// view.
		BitmapManager3.getinstance(10).cache.clear();
		BitmapManager3.getinstance(10).urls.clear();
		BitmapManager3.getinstance(10).setmScrollView(mScrollView);
		super.onResume();
	}
}
