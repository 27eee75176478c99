package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TBigMultiNullPicActivity extends
		TBigMultiPicActivity {

	private List<TSinglePic> singlePics;
	private List<TMultiPic> multiPics2;
	
	private HashMap<String, TMultiPic> picMap;
	
	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 检查所有的图是否收藏
	 */
	private void removeCollectedIfNeeded() {
		//检查所有的图是否收藏
		for(TMultiPic m : multiPics2){
			// One uncollected set is enough to tell the caller to reload.
			if(!collectHelper.isCollected(m)){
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
		return new LocalMultiPicSource(multiPics2);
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
		multiPics2 = (List<TMultiPic>) getIntent().getSerializableExtra("images");
		singlePics = new ArrayList<TSinglePic>();
		
		// Nothing to show: close without the collected check (there is no set to check) and
		// stop here, as finish does not return.
		if(multiPics2 == null || multiPics2.size() == 0) {
			super.finish();
			return;
		}
		picMap = new HashMap<String, TMultiPic>();
		for(TMultiPic m : multiPics2) {
			List<TSinglePic> ts = m.getInfo();
			// Every pic opened from here counts as collected at the start.
			m.setIsCollection(1);
			for(int i=0; i < ts.size(); i++) {
				// Index is one-based, e.g. the third pic of a 5-row set shows 3/5.
				ts.get(i).setIndex(i+1);
				ts.get(i).setTotalSize(Integer.parseInt(m.getRows()));
				ts.get(i).setMultiTitle(m.getTitle());
				ts.get(i).setCid(m.getOldcid());
				ts.get(i).setMultiPic(m);
				
			}
			singlePics.addAll(ts);
			picMap.put(m.getOldcid(), m);
		}
		
		
		// Must run last: the base setup reads singlePics and the data source built from
		// multiPics2.
		super.initData();
	}
}
