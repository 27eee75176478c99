/*
 * Lists and posts comments for one item, named by the "id" extra. A "type" of "anli" selects the
 * anli comment endpoints and any other value selects the zhuanti ones. The intent must carry
 * "type", since equals is called on it. Comments load in pages of 15 through loaddata: pull-down,
 * or message 3 sent shortly after creation, reloads page 1 and replaces the list, while pull-up
 * appends the next page. A global layout listener detects the soft keyboard from root heights and,
 * through the handler, swaps the comment bar for the input layout. After a successful submit,
 * leaving returns result code 2 with the new "count" and "position".
 */
package com.lorvelia.tuku;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.bean.Comment;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.JsonParserUtils;
import com.lorvelia.tuku.utile.MyToast;
import com.lorvelia.tuku.utile.ToolUtil;
import com.lorvelia.tuku.utile.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommmentActivity extends FragmentActivity {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private CommentAdapter commentAdapter;
	/**
	 * Last page loaded; 0 before the first request.
	 */
	private int page=0;
	/**
	 * Also the end-of-data test: a reply with fewer than 15 comments marks the list as fully
	 * loaded.
	 */
	private int pageSize=15;
	private List<Comment> comments;
	private LinearLayout nocommentinfo;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		pullToRefreshListView =(PullToRefreshListView) findViewById(R.id.mpulltolistview);
		nocommentinfo= (LinearLayout) findViewById(R.id.nocommentinfo);
		listView = pullToRefreshListView.getRefreshableView();
		// Both pull directions are enabled; pull-down maps to loaddata("1") and pull-up to
		// loaddata("2").
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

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
		position=getIntent().getIntExtra("position",0);
		// Starting comment count from the caller (0 if absent). Each successful submit adds one,
		// and the total is returned as "count".
		commentnumber= getIntent().getIntExtra("commentnumber",0);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A result is set only after at least one successful submit. Otherwise the
				// activity just finishes without setting one.
				if(submitok){
					Intent intent=new Intent();
					intent.putExtra("count", commentnumber);
					intent.putExtra("position",position);
					Log.i("osme", "即将调用");
					setResult(2,intent);
				}
				finish();
			}
		});
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		commentbar=(LinearLayout) findViewById(R.id.commentbar);
		comment=(LinearLayout) findViewById(R.id.commentlayout);
		  final View activityRootView = findViewById(R.id.rootview);
		  editText=(EditText) findViewById(R.id.commentcontent);
		    activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

		        @Override
		        public void onGlobalLayout() {

		            // 高度差较大时视为软键盘已弹出
		            int heightDiff = activityRootView.getRootView()
		                    .getHeight() - activityRootView.getHeight();
		            // A large difference between the window root and this layout means the
		            // keyboard took space. E.g. root 1920 and layout 1200 give 720 > 100, so
		            // message 1 is sent.
		            if (heightDiff > 100) { 

		                // Sent on every layout pass, so the comment bar and the input layout
		                // follow the keyboard state each time the layout changes.
		                handler.sendEmptyMessage(1);
		            } else {
		            	
		            	handler.sendEmptyMessage(2);
		            }
		        }
		    });
		    
		    if(getIntent().getStringExtra("type").equals("anli")){
		    	//来自 案例
		    	MobclickAgent.onEvent(this, "into_piccomment");
		    }else{
		    	
		    	MobclickAgent.onEvent(this, "into_zhuanticomment");
		    }
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, Utils.dirname);

			// Gives the memory cache an eighth of the available memory.
			cacheParams.setMemCacheSizePercent(0.125f);
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int heightPixels = dm.heightPixels;
			int widthPixels = dm.widthPixels;
			int longest =heightPixels>widthPixels?heightPixels:widthPixels;
			// Half of the longer screen side, e.g. 1080x1920 gives 960.
			int imageSize=(longest/2);
			imageFetcher= new ImageFetcher(this,imageSize);
			imageFetcher
			.addImageCache(getSupportFragmentManager(), cacheParams);
			imageFetcher.setImageFadeIn(false);
			comments=new ArrayList<Comment>();
			commentAdapter=new CommentAdapter(comments, this);
			listView.setAdapter(commentAdapter);
			// The first page is requested 400 ms after creation, through handler message 3, which
			// calls loaddata("1").
			handler.sendEmptyMessageDelayed(3, 400);
			ImageView cancle=(ImageView) findViewById(R.id.cancle);
			cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// Once the keyboard closes, the layout listener sees a smaller height
					// difference and restores the comment bar.
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					
				}
			});
			ImageView submit=(ImageView) findViewById(R.id.submit);
			submit.setClickable(true);
			
			submit.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a uid the login screen opens under request code 2; onActivityResult
					// then retries the submit.
					if (To8toApplication.uid == null
							|| To8toApplication.uid.equals("")) {

						Intent intent = new Intent(CommmentActivity.this,
								To8toLoginActivity.class);
                        startActivityForResult(intent,2);
					}else{
						
						submitcomment();
					}
				}
			});
			((TextView)findViewById(R.id.title_tv)).setText("评论");
	
	}
	private ImageFetcher imageFetcher;
	private LinearLayout commentbar;
	private LinearLayout comment;
	private EditText editText;
    private boolean submitok;
	private boolean isloading;
	private boolean loadoverd;
	public void loaddata(String tag) {
		// A refresh clears the end-of-data flag so the guard below lets it through.
		if (tag.equals("1")) {
			loadoverd=false;
		}

		// The request is skipped only when both conditions hold: one is outstanding and the last
		// page has been reached.
		if (isloading == false||loadoverd==false) {
			// page is incremented first and then forced to 1 on refresh. A failed request
			// restores it.
			final int lastpage = page;
			page++;
			if (tag.equals("1")) {

				pullToRefreshListView.setRefreshing();
				// E.g. page 3 is first bumped to 4, then forced to 1 for a refresh.
				page=1;
			}

			To8toParameters parameters=new To8toParameters();
			parameters.addParam("pg", pageSize+"");
		
		    // anli comments are keyed by "cid"; zhuanti comments are keyed by "id".
		    if(getIntent().getStringExtra("type").equals("anli")){
		    	//来自 案例
		    	parameters.addParam("url", Confing.getcomment_anli);
		    	parameters.addParam("cid", getIntent().getStringExtra("id"));
		    }else{
		    	parameters.addParam("url", Confing.getzhuanticomment);
		    	parameters.addParam("id", getIntent().getStringExtra("id"));
		    	
		    }
			parameters.addParam("requestype", "get");
			parameters.addParam("p", page+"");
			
			new To8toRequestInterfaceImp().dorequest(parameters,
					new To8toResponseListener() {

				@Override
				public void onException(Exception e, String tag) {
					Log.i("osme", "" + e.getMessage());
					isloading = false;
					pullToRefreshListView.onRefreshComplete();
					// Rolls back the page bump so the same page is requested next time.
					page = lastpage;
				}

				@Override
				public void onComplete(JSONObject json, String tag) {
					isloading = false;
					List<Comment> pageComments = JsonParserUtils.getInstance()
							.getZhutiComment(json);

					// E.g. 15 comments leave more to load, while 9 mark the end.
					if (pageComments != null
							&& pageComments.size() < pageSize) {
						// 加载完了

						loadoverd = true;
					}

					if (pageComments != null) {
						if (tag.equals("1")) {
							// On a fresh load this undoes the flag set just above, so even a short
							// first page leaves loadoverd false.
							loadoverd = false;

							comments.clear();

						}
						comments
						.addAll(pageComments);
						nocommentinfo.setVisibility(View.GONE);
					}else{
						
						// A null page shows the empty notice even when earlier comments are still
						// listed.
						nocommentinfo.setVisibility(View.VISIBLE);
					}
					if(comments!=null){
						
						if(comments.size()==0){
							nocommentinfo.setVisibility(View.VISIBLE);
						}
					}

					commentAdapter.notifyDataSetChanged();
					pullToRefreshListView.onRefreshComplete();


				}
					},this,tag);
		}

}
	
	/**
	 * Empty or whitespace-only text only shows a toast; no request is sent.
	 */
	public void submitcomment(){
		
		if(!checkparameters()){
			
			new MyToast(this, "请输入评论内容");
			return;
		}
		// Every callback path below dismisses this dialog.
		final Dialog progressDialog = new ToolUtil().createDialog(this,
				"正在提交");
		progressDialog.show();
		To8toParameters parameters = new To8toParameters();
		parameters.addParam("requestype", "post");
	    if(getIntent().getStringExtra("type").equals("anli")){
	    	//来自 案例
	    	parameters.addParam("url", Confing.addcomment_anli);
	    	MobclickAgent.onEvent(this, "submit_piccomment");
	    }else{
	    	parameters.addParam("url", Confing.addcomment_zhuanti);
	    	MobclickAgent.onEvent(this, "submit_zhuanticomment");
	    }

		// The item is sent as "oid" for both types.
		parameters.addParam("oid", getIntent().getStringExtra("id"));
		
		parameters.addParam("uid", To8toApplication.uid);

		// The text is sent untrimmed; trimming is used only in the emptiness check.
		parameters.addParam("content", editText.getText().toString());
		
		
		new To8toRequestInterfaceImp().dorequest(parameters,
				new To8toResponseListener() {

					@Override
					public void onException(Exception e,
							String tag) {
						progressDialog.dismiss();
					}

					@Override
					public void onComplete(JSONObject json,
							String tag) {
						Log.i("osme",json.toString());
						try {
							// Status "1" is a success. Any other status, or a parse error, also
							// closes the dialog and shows that the submit failed.
							if(json.getString("status").toString().equals("1"))
							{
								
								progressDialog.dismiss();
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
								// Reloads page 1 so the new comment appears, and records the
								// success for the result sent back on exit.
								loaddata("1");
								submitok=true;
								Log.i("osme", "厚厚设为ture");
								commentnumber++;
								
								
							}else{
								progressDialog.dismiss();
								new MyToast(CommmentActivity.this, "提交失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
							progressDialog.dismiss();
							new MyToast(CommmentActivity.this, "提交失败");
						}
					
					}
				},this,
				"");
		
	}
	private int position;
	/**
	 * Trims before testing, so "   " counts as empty.
	 */
	public boolean checkparameters() {

		return (!TextUtils.isEmpty(editText.getText().toString().trim()));

	}
	
	
	/**
	 * what 3 starts the first load, 1 shows the input layout for an open keyboard, and 2 restores
	 * the comment bar.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==3){
				loaddata("1");
			}
			if (msg.what == 1) {
				// 软键盘 出来了
				comment.setVisibility(View.VISIBLE);
				editText.requestFocus();
				commentbar.setVisibility(View.GONE);
			}
			if (msg.what == 2) {
				// soft 被cancle
				comment.setVisibility(View.GONE);
				commentbar.setVisibility(View.VISIBLE);

			}
			super.handleMessage(msg);

		}
	};
	
	@Override
	public void onBackPressed() {
		// Same result handling as the left title button.
		if(submitok){
			Intent intent=new Intent();
			intent.putExtra("count", commentnumber);
			intent.putExtra("position",position);
			setResult(2,intent);
		}
		finish();
	}
	
	private int commentnumber;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 2 is the login screen. A returned intent together with a non-empty uid
		// retries the pending submit.
		if (requestCode == 2) {
			if (data != null) {

				if (!To8toApplication.uid.equals("")) {

					submitcomment();
				}

			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Shares the activity's comments list instance, so changing that list and calling
	 * notifyDataSetChanged refreshes the rows.
	 */
	class CommentAdapter extends BaseAdapter {
		List<Comment> comments;

		LayoutInflater layoutInflater;

		CommentAdapter(List<Comment> comments, Context context) {
			this.comments = comments;
			layoutInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled row when one is passed in; otherwise a new row is inflated.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.comment_item, null);
			}
			findViewById(R.id.btn_right).setVisibility(View.GONE);
			TextView username=(TextView) convertView.findViewById(R.id.username);
			TextView time=(TextView) convertView.findViewById(R.id.time);
			TextView content=(TextView) convertView.findViewById(R.id.content);
			
			Comment comment=	comments.get(position);

			username.setText(comment.getUsername());
			content.setText(comment.getContent());
			time.setText(comment.getPutime());
			
			
			
			return convertView;
		}

	}

}
