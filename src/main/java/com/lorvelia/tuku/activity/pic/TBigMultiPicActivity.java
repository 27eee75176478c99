/*
 * Full-screen pager over the pictures of picture sets, taking its data from the shared
 * PicStateManager singleton. The pager pages through single pictures taken from all sets, so
 * initData turns the incoming set position into a picture position. The title and an "n/total"
 * counter follow the current picture's own set title, index and total. Subclasses can supply a
 * different data source.
 */
package com.lorvelia.tuku.activity.pic;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.support.MultiPicActionHandler;
import com.lorvelia.tuku.activity.pic.support.PicActionHandler;
import com.lorvelia.tuku.util.AppInfo;

import java.util.HashMap;
import java.util.List;

public class TBigMultiPicActivity extends BaseBigPicActivity<TMultiPic> {

	private TextView titleView;
	private TextView countView;
	LinearLayout container;
	
	private List<TMultiPic> multiPics;
	private int startPosition;
	@Override
	protected PicDataSource<TMultiPic> createDataSource() {
		return PicStateManager.getInstance();
	}

	@Override
	protected List<TSinglePic> getSinglePics() {
		return PicStateManager.getInstance().getSinglePics();
	}
	
	@Override
	protected CollectHelper createCollectHelper() {
		// Passes false here, where the single-picture viewer passes true.
		return new CollectHelper(getContext(), false);
	}

	@Override
	public com.lorvelia.tuku.adapter.PicPagerAdapter createPagerAdapter() {
		return new MultiPicPagerAdapter(this);
	}
	
	@Override
	public void initData() {
		super.initData();
		// Read after super.initData, which is expected to have filled dataSource and currentIndex.
		multiPics = dataSource.getData();
		
		if(multiPics.size() >0) {
			//把套图位置换算成单图位置
			startPosition = currentIndex;
			currentIndex = 0;
			for(int i=0; i<startPosition; i++) {
				currentIndex += Integer.parseInt(multiPics.get(i).getRows());
			}
		}else {
			// finish does not stop the lifecycle calls that follow, so initViews checks the list
			// again.
			finish();
		}
	}
	@Override
	public void setupContentView() {
		setContentView(R.layout.activity_multi_pic_detail);
	}
	
	@Override
	public void initViews() {
		super.initViews();
		
		titleView = (TextView) findView(R.id.tv_title);
		countView = (TextView) findView(R.id.tv_count);
		container = (LinearLayout) findView(R.id.container);
		
		if(multiPics != null && multiPics.size() >0) {
			// The counter starts at 1 of the start set's row count, shown with text sizes 24 and
			// 16.
			countView.setText(AppInfo.buildCountText("1", "/"+multiPics.get(startPosition).getRows(), 24, 16));
			titleView.setText(multiPics.get(startPosition).getTitle());
			
		}else {
			finish();
		}
	}
	
	@Override
	protected void onPageSelected(int position) {
		// Uses the picture's own set title, index and total, not the pager position, so the
		// counter starts again at each set boundary.
		titleView.setText(currentPic.getMultiTitle());
		countView.setText(AppInfo.buildCountText(String.valueOf(currentPic.getIndex()), "/"+currentPic.getTotalSize(), 24, 16));
	}

	@Override
	protected PicActionHandler createActionHandler() {
		return new MultiPicActionHandler(this);
	}

	@Override
	protected HashMap<String, TMultiPic> getMultiPicMap() {
		return PicStateManager.getInstance().getMultiPicMap();
	}
}
