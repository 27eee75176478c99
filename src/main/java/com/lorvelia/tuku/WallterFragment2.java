/*
 * Shows one tab of remote image items in a staggered grid and loads more pages as the user
 * scrolls. loadimgs sends a paged request. Action "1" starts over at page 1 and drives the host
 * activity's progress bar, and action "2" appends the next page. The isloading flag keeps one
 * request in flight at a time. The reply is parsed with Gson and added to the datas list given to
 * the adapter, followed by notifyDataSetChanged. A tapped item opens a detail screen for result,
 * and the count it returns is written back into that item.
 */
package com.lorvelia.tuku;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bitmapfun.util.ImageFetcher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.origamilabs.library.views.StaggeredGridView;
import com.lorvelia.tuku.adapter.StaggeredAdapter;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.ShouCangutile;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WallterFragment2 extends Fragment {
	private List<Xiaoguotu> datas;
	private StaggeredGridView staggeredGridView;
	private StaggeredAdapter staggeredAdapter;
	private String style="0";
	private String jubu="-1";
	private String space="0";
	private String hotornew="2";
	private int itemindex;
	/**
	 * Request code for the detail screen; onActivityResult only acts on replies that carry it.
	 */
	private int picdtcode=12;
	/**
	 * Number of the last page asked for; it is 0 before any load, so the first request sends 1.
	 */
	private int page=0;
	public static List<String> filenames=new ArrayList<String>();
	private boolean isloading=false;
	SerchFilter serchFilter;
	private ImageFetcher imageFetcher;
	private int postionOfPger;
	/**
	 * Set once the first load has run, either by onCreateView for the visible page or by loadfirst
	 * for the others.
	 */
	private boolean hasfirstloaded;
	private RelativeLayout rootview;
	private float coumnu_with;
	private TextView loadingTextview;
	private int lastpage;//上一页
	
	
	/**
	 * Leaves serchFilter null, which onCreateView reads as the sign to restore from the arguments.
	 */
	public WallterFragment2(){
		
	}
	
	public WallterFragment2(SerchFilter serchFilter,ImageFetcher imageFetcher,int postionOfPger){
		this.serchFilter=serchFilter;
		this.imageFetcher=imageFetcher;
		this.postionOfPger=postionOfPger;
		// Kept in the arguments too, so a fragment the system recreates through the empty
		// constructor gets its filter and slot back in onCreateView.
		Bundle args=new Bundle();
		args.putSerializable("serchfilter", serchFilter);
		args.putInt("postionOfPger", postionOfPger);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			android.os.Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.wallterfragment, null);
		// A fresh list on each view creation; it is handed to the adapter below, and later changes
		// are announced with notifyDataSetChanged.
		datas=new ArrayList<Xiaoguotu>();
		if(serchFilter==null){ // recreated by the system: only the arguments are kept
			serchFilter=(SerchFilter) getArguments().getSerializable("serchfilter");
			postionOfPger=getArguments().getInt("postionOfPger");
			// Needs the host to be WallterPicActivity, whose shared fetcher is taken here.
			imageFetcher=((WallterPicActivity)getActivity()).imageFetcher;
		}
	
	
		
		staggeredGridView = (StaggeredGridView) view.findViewById(R.id.staggeredGridView1);
		staggeredGridView.setDrawSelectorOnTop(false);
		
		TextView footer=new TextView(getActivity());
		staggeredGridView.addView(footer);
		loadingTextview=(TextView) view.findViewById(R.id.loading);
		
		staggeredGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// This is true whenever the last row is on screen, so it fires on many scroll
				// callbacks in a row; the isloading guard in loadimgs drops the repeats while a
				// page is loading.
				if((firstVisibleItem+visibleItemCount)==totalItemCount){
					loadimgs("2");
					loadingTextview.setVisibility(View.VISIBLE);
				}else{
					loadingTextview.setVisibility(View.GONE);
				}
			}
		});
		
		/**
		 * item点击事件
		 */
		staggeredGridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
		
			@Override
			public void onItemClick(StaggeredGridView parent, View view,
					int position, long id) {
				// Remembered so onActivityResult knows which item gets the returned count.
				itemindex=position;
				Bundle bundle=new Bundle();
				// The whole list goes through the application object instead of the intent; the
				// intent carries only the position, the current page and the filter.
				To8toApplication.getInstance().xiaoguotus.clear();
				To8toApplication.getInstance().xiaoguotus.addAll(datas);
				bundle.putInt("index", position);
				bundle.putInt("p", page);
				Intent intent=new Intent();
				intent.putExtras(bundle);
				intent.putExtra("serchfilter", serchFilter);
				intent.setClass(getActivity(), BrowsBigpicFragmentPager.class);
				startActivityForResult(intent, picdtcode);
			}
		});
		

		staggeredAdapter=new StaggeredAdapter(getActivity(), imageFetcher,datas);
		staggeredGridView.setAdapter(staggeredAdapter);
		int margin=getResources().getDimensionPixelSize(R.dimen.margin);
		staggeredGridView.setItemMargin(margin);
		staggeredGridView.setPadding(margin,0,margin,0);
		staggeredGridView.setSelectionToTop();
		WallterPicActivity mainactivity=(WallterPicActivity)getActivity();
		// Only the page on screen loads at creation; the others wait for loadfirst, which the
		// activity calls when a page is selected.
		if(mainactivity.mPager.getCurrentItem()==postionOfPger){
			hasfirstloaded=true; //标记已经加载过了
			loadimgs("1");
		}
		
		return view;
	}
	
	/**
	 * 加载数据  action=1 重新刷新 2为加载更多
	 */
	public void  loadimgs(final String action){
		
		// A second call while a request is out is dropped, whatever its action.
		if(isloading){
			return;
		}
		isloading=true;
		// Saved before page changes so a failure can put it back. Example: at page 3 an action "2"
		// asks for page 4, and on failure page returns to 3.
		lastpage=page;
		if(action.equals("1")){
			WallterPicActivity mainactivity=(WallterPicActivity)getActivity();
			mainactivity.showeporgressbar(postionOfPger);
			page=0;
		}
		page++;
		To8toParameters params=new To8toParameters();
		params.addParam("p",""+page );
		params.addParam("pg", "30");
		// On this page the fragment's own filter is ignored, and only a uid or a liked-items
		// filter is sent.
		if(postionOfPger==2){ //第三个帧为猜你喜欢
			if(To8toApplication.uid!=null&&!To8toApplication.uid.equals("")){
				params.addParam("isguess", To8toApplication.uid);
			}else{ //未登陆采用shoucang传递
				SerchFilter likedFilter=new ShouCangutile(getActivity()).parselike();
				params.addParam(likedFilter.getName(),""+likedFilter.getId());
			}
		}else{
			// Other pages send their filter as one name=id pair; with the activity's filters, page
			// 0 sends o=2 and page 1 sends o=1.
			params.addParam(serchFilter.getName(),""+serchFilter.getId());
			System.out.println(serchFilter.getName()+"  "+serchFilter.getId());
		}
		params.addParam("requestype", "get");
		params.addParam("url", Confing.getImgs);
		// The action string travels with the request and comes back as the callbacks' own action
		// parameter, which is the one they test.
		new To8toRequestInterfaceImp().dorequest(params, new To8toResponseListener() {
			
			@Override
			public void onException(Exception e,String action) {
				if(getActivity()==null){ // the page was left while the request was out
					return;
				}
				Toast.makeText(getActivity(),"网络不佳",1500).show();
				isloading=false;
				if(action.equals("1")){
					datas.clear();
					// The grid is emptied with the list, and the next load starts again at page 1.
					staggeredAdapter.notifyDataSetChanged();
					lastpage=0;
					WallterPicActivity mainactivity=(WallterPicActivity)getActivity();
					mainactivity.hideporgressbar(postionOfPger);
				}
				
				// On a failed append, page goes back to the value saved before the request, so the
				// same page is asked for again next time.
				page=lastpage;
				
			}
			
			@Override
			public void onComplete(JSONObject json,String action) {
				if(getActivity()==null){ // the page was left while the request was out
					return;
				}
				isloading=false;
				JSONArray content=null;
				try {
					content=json.getJSONArray("content");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				GsonBuilder gsonBuilder = new GsonBuilder();
				// Only fields marked @Expose in Xiaoguotu are filled.
				gsonBuilder.excludeFieldsWithoutExposeAnnotation();
				Gson gson = gsonBuilder.create();
				Type listType = new TypeToken<List<Xiaoguotu>>(){}.getType();
				// If "content" was missing, content stays null and the reply counts as an empty page.
				List<Xiaoguotu> items = gson.fromJson(content==null?"[]":content.toString(), listType);
				if (items != null) {
					int i=0;
					for (Xiaoguotu xiaoguotu : items) {
						// Each item with pictures takes its first picture's comment number; items
						// without pictures keep what Gson set. The counter i only feeds the log
						// line.
						if (xiaoguotu.getPics().size() > 0) {
							xiaoguotu.setCommentnum(xiaoguotu.getPics().get(0).getCommentnumber());
							if(i==1){
								Log.i("osme","number:"+xiaoguotu.getCommentnum());
							}
							i++;
						}
					}
					
					// On a reply the list is cleared only once the new page has been read; a
					// reply without content empties it.
					if(action.equals("1")){
						datas.clear();
						WallterPicActivity mainactivity=(WallterPicActivity)getActivity();
						mainactivity.hideporgressbar(postionOfPger);
					
					}
					if(datas==null){
						Toast.makeText(getActivity(), "空的", Toast.LENGTH_LONG).show();
					}
					datas.addAll(items);
					loadingTextview.setVisibility(View.GONE);
					staggeredAdapter.notifyDataSetChanged();
				}
				if(action.equals("1")){
					// Runs for every refresh reply, after the list has been replaced.
					staggeredGridView.refreshreset();
				}
			}
		}, getActivity(),action);
	}
	
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	/**
	 * 第一次执行加载方法
	 */
	public void loadfirst(){
		// Runs the initial refresh at most once per fragment instance; the activity calls it each
		// time this page is selected.
		if(hasfirstloaded==false){
			loadimgs("1");
			hasfirstloaded=true;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==picdtcode){
			if(data==null);
			else{
				Log.i("osme", "回来了"+itemindex+"  "+data.getStringExtra("count"));
				//在这里更新一下comment number
				datas.get(itemindex).setCommentnum(data.getStringExtra("count"));
				staggeredAdapter.notifyDataSetChanged();
				Log.i("osme", "回来的时候"+datas.get(itemindex).getCommentnum());
			}
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
