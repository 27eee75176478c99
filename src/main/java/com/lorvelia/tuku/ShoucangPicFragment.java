/*
 * Shows the stored favourites in a staggered grid. They are loaded once, when the view is created,
 * and bound through StaggeredAdapter with an ImageFetcher backed by a memory and disk cache. A
 * long press asks for confirmation and then deletes the item from storage and from the list. A tap
 * copies the list into the application-wide list and opens the big-picture pager for a result.
 * onActivityResult writes the returned count into the tapped item and saves it.
 */
package com.lorvelia.tuku;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.bitmapfun.util.ImageCache;
import com.android.bitmapfun.util.ImageFetcher;
import com.origamilabs.library.views.StaggeredGridView;
import com.lorvelia.tuku.adapter.StaggeredAdapter;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.ShouCangutile;
import com.lorvelia.tuku.utile.Utils;

import java.util.ArrayList;
import java.util.List;

public class ShoucangPicFragment extends Fragment {
	private List<Xiaoguotu> datas;
	private StaggeredGridView staggeredGridView;
	private StaggeredAdapter staggeredAdapter;
	private float coumnu_with;
	public static  List<String> filenames=new ArrayList<String>();
	private int lastpage;
	private ImageFetcher imageFetcher;
	private int postionOfPger;
	private TextView loadingTextview;
	private String commentcount;
	private int itemindex;
	/**
	 * This is the request code sent with startActivityForResult and checked in onActivityResult.
	 */
	private int picdtcode=12;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		View view=inflater.inflate(R.layout.wallterfragment, null);
		datas=new ArrayList<Xiaoguotu>();
		staggeredGridView=(StaggeredGridView) view.findViewById(R.id.staggeredGridView1);
		staggeredGridView.setDrawSelectorOnTop(false);
		// The position is captured as final so that the confirm button deletes the item that was
		// long-pressed. Returning false reports the long press as not consumed.
		staggeredGridView.setOnItemLongClickListener(new StaggeredGridView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(StaggeredGridView parent, View view,
					final int position, long id) {
				new AlertDialog.Builder(getActivity()).setMessage("删除此收藏？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Storage is updated first, then the grid layout is reset. Only then is
						// the item removed from datas and the adapter notified, so the adapter
						// never sees the old size after the removal.
						new ShouCangutile(getActivity()).deletexiaoguotu(datas.get(position));
						staggeredGridView.refreshreset();
						datas.remove(position);
						staggeredAdapter.notifyDataSetChanged();
					}
				}).create().show();
				return false;
			}
		});
	    TextView textView = new TextView(getActivity());
        staggeredGridView.addView(textView);
	    loadingTextview=(TextView) view.findViewById(R.id.loading);
	    staggeredGridView.setOnItemClickListener(new StaggeredGridView.OnItemClickListener() {
			@Override
			public void onItemClick(StaggeredGridView parent, View view,int position, long id) {
				// The pager receives the index and page, and canloadnext is false. page stays 0,
				// because nothing in this class changes it.
				Bundle bundle = new Bundle();
				To8toApplication.getInstance().xiaoguotus.clear();
				To8toApplication.getInstance().xiaoguotus.addAll(datas);
				bundle.putInt("index", position);
				bundle.putInt("p", page);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				intent.putExtra("canloadnext", false);
				intent.putExtra("fromshoucang", true);
				intent.setClass(getActivity(), BrowsBigpicFragmentPager.class);
				// Stored so that onActivityResult knows which item the returned count belongs to.
				itemindex=position;
				startActivityForResult(intent, picdtcode);
			}
		});
	    // Read only here. Unlike ShouCangActivity, this fragment does not reload when it resumes.
	    datas.addAll(new ShouCangutile(getActivity()).get());
	    int margin = getResources().getDimensionPixelSize(R.dimen.margin);
        // set item margin
        staggeredGridView.setItemMargin(margin);
        // set  padding
        staggeredGridView.setPadding(margin, 0, margin, 0);
        staggeredGridView.setSelectionToTop();
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), Utils.dirname);
        cacheParams.setMemCacheSizePercent(0.125f); // Set memory cache to 12.5% of app memory
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenheight=displayMetrics.heightPixels;
        int screenwith=displayMetrics.widthPixels;
        // Uses the larger screen side, so 1080x1920 and 1920x1080 both give an image size of
        // 1920/2 = 960.
        if (screenheight<=screenwith) {
        	screenheight=screenwith;
		}
        int imageSize=screenheight/2;
        imageFetcher = new ImageFetcher(getActivity(), imageSize);
        imageFetcher.addImageCache(getActivity().getSupportFragmentManager(), cacheParams);
        imageFetcher.setImageFadeIn(false);
	    staggeredAdapter=new StaggeredAdapter(getActivity(), imageFetcher, datas);
		staggeredGridView.setAdapter(staggeredAdapter);
		return view;
	}
	
	
	private int page=0;
	private boolean isloading=false;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored. Any result with data for this request overwrites the item's
		// comment count, even a null extra, and saves the item through ShouCangutile.updatepic.
		if (requestCode==picdtcode&&data!=null) {
				commentcount=data.getStringExtra("count");
				datas.get(itemindex).setCommentnum(commentcount);
				new ShouCangutile(getActivity()).updatepic(datas.get(itemindex));
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
}
