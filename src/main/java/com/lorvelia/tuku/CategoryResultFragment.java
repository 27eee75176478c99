/*
 * Shows a paged staggered grid of Xiaoguotu items fetched from DefineApi.TUKU_URL, using the
 * request parameters the caller supplies. The first page loads when the view is created, and later
 * pages load when the grid is scrolled to its last item. loadimgs is the only path to the network:
 * tag "1" restarts at page 1 and replaces the list on success, while tag "2" appends the next
 * page. Tapping an item copies the list into the application-wide xiaoguotus list and opens
 * BrowsBigpicFragmentPager, whose returned "count" becomes that item's comment number. The host
 * must be a CategoryResultActivity, because getActivity() is cast to it to show and hide the
 * progress bar.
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
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.origamilabs.library.views.StaggeredGridView;
import com.lorvelia.tuku.adapter.StaggeredAdapter;
import com.lorvelia.tuku.api.DefineApi;
import com.lorvelia.tuku.api.To8toParameters;
import com.lorvelia.tuku.api.To8toRequestInterfaceImp;
import com.lorvelia.tuku.api.To8toResponseListener;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.bean.Xiaoguotu;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryResultFragment extends Fragment {


	/**
	 * 瀑布流列表相关
	 */
	private PullToRefreshScrollView pullToRefreshScrollView;

	private StaggeredAdapter staggeredAdapter;

	private List<Xiaoguotu> datas;

	private RelativeLayout rootview;

	private float coumnu_with;

	/**
	 * Number of the last page requested. It is 0 before any load, so the first request asks for
	 * p=1.
	 */
	private int page = 0;

	/**
	 * Set while a request is outstanding. loadimgs does nothing while it is true, so repeated
	 * scroll callbacks at the list end don't stack requests.
	 */
	private boolean isloading = false;

	private TextView loadingTextview;

	private StaggeredGridView staggeredGridView;

	/**
	 * Position of the item last opened. onActivityResult uses it to choose the entry that gets the
	 * returned comment count.
	 */
	private int itemindex;

	/**
	 * Shared with the caller and changed in place: every load adds p, pg, requestype and url to
	 * this same object.
	 */
	To8toParameters parameters;

	private String style="0";
	private String jubu="-1";
	private String space="0";
	private String hotornew="2";

	private ImageFetcher imageFetcher;


	public CategoryResultFragment(To8toParameters parameters,ImageFetcher imageFetcher) {
		this.parameters=parameters;
		this.imageFetcher=imageFetcher;
	}
	SerchFilter serchFilter;
	 /**
	  * Request code that links the startActivityForResult call in the item click listener to the
	  * check in onActivityResult.
	  */
	 private int picdtcode = 12;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.wallterfragment, null);
		loadingTextview = (TextView) view.findViewById(R.id.loading);
		datas = new ArrayList<Xiaoguotu>();
		staggeredGridView = (StaggeredGridView) view.findViewById(R.id.staggeredGridView1);
		
		int margin = getResources().getDimensionPixelSize(R.dimen.margin);


		staggeredGridView.setItemMargin(margin); // set the GridView margin

		staggeredGridView.setPadding(margin, 0, margin, 0); // have the margin on the sides as well
		staggeredGridView.setSelectionToTop();
		staggeredGridView.setDrawSelectorOnTop(false);

		staggeredGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last item is on screen, e.g. first 15 + visible 5 == total 20. An
				// empty grid (0 + 0 == 0) also passes, so it asks for another page too.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {

					loadimgs("2");
					// The loading text stays visible until onComplete hides it, or until a scroll
					// leaves the end of the list.
					loadingTextview.setVisibility(View.VISIBLE);
				}else{

					loadingTextview.setVisibility(View.GONE);
				}

			}
		});
		staggeredGridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {


			@Override
			public void onItemClick(StaggeredGridView parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The list is cleared before the copy, so the pager sees exactly this grid's items
				// and none left from an earlier screen.
				To8toApplication.getInstance().xiaoguotus.clear();
				To8toApplication.getInstance().xiaoguotus.addAll(datas);
				bundle.putInt("index", position);
				bundle.putInt("p", page);
				bundle.putBoolean("canloadnext", false);

				itemindex=position;
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.putExtra("serchfilter", serchFilter);
				intent.setClass(getActivity(), BrowsBigpicFragmentPager.class);
				startActivityForResult(intent, picdtcode);

			}
		});

		// The adapter holds the same datas instance. Changing datas and then calling
		// notifyDataSetChanged is enough to redraw the grid.
		staggeredAdapter = new StaggeredAdapter(getActivity(), imageFetcher, datas);
		staggeredGridView.setAdapter(staggeredAdapter);
		// The first load counts as a fresh load, so the host's progress bar is shown.
		loadimgs("1");
		return view;
	}



	private int lastpage;
	/**
	 * tag "1" restarts from page 1 and shows the host's progress bar. Any other tag asks for the
	 * page after the current one.
	 */
	public void loadimgs(String tag) {

		if (isloading == false) {
			// Saved before page changes so a failure can roll back. E.g. page 3 requests 4; if
			// that fails, page returns to 3.
			lastpage=page;
			if(tag.equals("1")){
				// Reset to 0 so the increment below yields page 1.
				page=0;
				CategoryResultActivity host =(CategoryResultActivity) getActivity();
				    host.showprogressbar();
				
				
			}
			isloading = true;
			page++;

			parameters.addParam("p", page+"");
			parameters.addParam("pg", "20");
			parameters.addParam("requestype", "get");
			parameters.addParam("url", DefineApi.TUKU_URL);

			// Inside the callbacks, tag is the value handed back with the response, and it shadows
			// loadimgs's own tag.
			new To8toRequestInterfaceImp().dorequest(parameters,
					new To8toResponseListener() {

				@Override
				public void onException(Exception e, String tag) {
					
					// Once the fragment has left its activity there is nothing to show.
					if(getActivity()!=null){
						Toast.makeText(getActivity(), "网络不佳", 1500).show();
						// A failed fresh load gives the refresh button back, so it can be retried.
						if(tag.equals("1")){
							((CategoryResultActivity) getActivity()).hideprogressbar();
						}
					}
					isloading = false;
					page=lastpage;
					
					
				}

				@Override
				public void onComplete(JSONObject json, String tag) {
					loadingTextview.setVisibility(View.GONE);
					// Cleared before parsing, so the next scroll can request again even if this
					// reply turns out to be unusable.
					isloading = false;
					JSONArray content = null;
					try {
						content = json.getJSONArray("content");
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply without the content array fails like a lost request.
						onException(e, tag);
						return;
					}

					GsonBuilder gsonBuilder = new GsonBuilder();  
					// Only fields marked with @Expose in Xiaoguotu are filled from the JSON.
					gsonBuilder.excludeFieldsWithoutExposeAnnotation();  
					Gson gson = gsonBuilder.create();  
					Type listType = new TypeToken<List<Xiaoguotu>>() {  
					}.getType();  
					List<Xiaoguotu> xiaoguotus = gson.fromJson(content.toString(), listType);  

					// A reply without "content" has already gone to onException above.
					if (xiaoguotus != null) {

						if(tag.equals("1")){
							if(getActivity()!=null){
								
							
							CategoryResultActivity host = (CategoryResultActivity) getActivity();
							host.hideprogressbar();
							}

							// The old items are dropped only once new data has arrived, so a
							// failed refresh keeps the grid as it was.
							datas.clear();

						}
						datas.addAll(xiaoguotus);
						if(tag.equals("1")){
							staggeredGridView.refreshreset();
						}
						staggeredAdapter.notifyDataSetChanged();
					}

				}
					}, getActivity(),tag);

		}

	}


	public static List<String> filenames=new ArrayList<String>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only replies from the big-picture pager are handled. Its "count" string is written into
		// the item at itemindex and the grid is redrawn.
		if (requestCode ==  picdtcode) {
			if (data != null) {
				Log.i("osme", "回来了"+itemindex+"  "+data.getStringExtra("count"));
				 datas.get(itemindex).setCommentnum(data.getStringExtra("count"));
				 staggeredAdapter.notifyDataSetChanged();
				 Log.i("osme", "回来的时候"+datas.get(itemindex).getCommentnum()+"");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}




}
