package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.entity.picture.TSinglePic;

import java.util.ArrayList;
import java.util.List;

public class TBigSingleNullPicActivity extends TBigSinglePicActivity {
	
	private List<TSinglePic> singlePics;

	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	protected void onPageSelected(int position) {
		
	}

	/**
	 * 检查所有的图是否收藏
	 */
	private void removeCollectedIfNeeded() {
		//检查所有的图是否收藏
		for(TSinglePic pic : singlePics){
			// Any uncollected pic sets RESULT_OK, so the list reloads.
			if(!collectHelper.isCollected(pic)){
				setResult(RESULT_OK);
				break;
			}
		}
	}
	
	@Override
	public void finish() {
		removeCollectedIfNeeded();
		super.finish();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		singlePics = (ArrayList<TSinglePic>) getIntent().getSerializableExtra("images");
		
		if(singlePics == null || singlePics.size() == 0) {
			// Nothing to show: close without the collected check (there is no pic to check) and
			// stop here, as finish does not stop this method.
			super.finish();
			return;
		}
		
		for(TSinglePic pic : singlePics) {
			pic.setIsCollection(1);
		}
		// Pics are marked collected before the base setup reads them.
		super.initData();
	}
	
	@Override
	protected PicDataSource<TSinglePic> createDataSource() {
		return new LocalSinglePicSource(singlePics);
	}
	
	@Override
	protected List<TSinglePic> getSinglePics() {
		return singlePics;
	}
}
