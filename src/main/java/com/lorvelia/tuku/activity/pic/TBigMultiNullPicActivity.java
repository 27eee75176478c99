package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TBigMultiNullPicActivity extends
		TBigMultiPicActivity {

	private List<TSinglePic> singlePics;
	private List<TMultiPic> multiPics;
	
	private HashMap<String, TMultiPic> picMap;
	
	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 检查所有的图是否收藏
	 */
	private void removeCollectedIfNeeded() {
		//检查所有的图是否收藏
		for(TMultiPic set : multiPics){
			// One uncollected set is enough to tell the caller to reload.
			if(!collectHelper.isCollected(set)){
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
	
	@Override
	protected PicDataSource<TMultiPic> createDataSource() {
		return new LocalMultiPicSource(multiPics);
	}
	@Override
	protected List<TSinglePic> getSinglePics() {
		return singlePics;
	}
	@Override
	protected HashMap<String, TMultiPic> getMultiPicMap() {
		return picMap;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		multiPics = (List<TMultiPic>) getIntent().getSerializableExtra("images");
		singlePics = new ArrayList<TSinglePic>();
		
		// Nothing to show: close without the collected check (there is no set to check) and
		// stop here, as finish does not return.
		if(multiPics == null || multiPics.size() == 0) {
			super.finish();
			return;
		}
		picMap = new HashMap<String, TMultiPic>();
		for(TMultiPic set : multiPics) {
			List<TSinglePic> pics = set.getInfo();
			// Every pic opened from here counts as collected at the start.
			set.setIsCollection(1);
			for(int i=0; i < pics.size(); i++) {
				// Index is one-based, e.g. the third pic of a 5-row set shows 3/5.
				pics.get(i).setIndex(i+1);
				pics.get(i).setTotalSize(Integer.parseInt(set.getRows()));
				pics.get(i).setMultiTitle(set.getTitle());
				pics.get(i).setCid(set.getOldcid());
				pics.get(i).setMultiPic(set);
				
			}
			singlePics.addAll(pics);
			picMap.put(set.getOldcid(), set);
		}
		
		
		// Must run last: the base setup reads singlePics and the data source built from
		// multiPics.
		super.initData();
	}
}
