/*
 * Full-screen pager for single pictures, using the shared PicPreloader singleton as both its data
 * source and its picture list. It supplies the single-picture layout, pager adapter, action
 * handler and collect helper, and has no set map.
 */
package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.support.PicActionHandler;
import com.lorvelia.tuku.activity.pic.support.SinglePicActionHandler;

import java.util.HashMap;
import java.util.List;

/**
 * 大图：单图
 * 
 */
public class TBigSinglePicActivity extends BaseBigPicActivity<TSinglePic> {

	@Override
	protected List<TSinglePic> getSinglePics() { //加载的数据
		return PicPreloader.getInstance().getData();
	}

    @Override
    protected PicDataSource<TSinglePic> createDataSource() {
        return PicPreloader.getInstance();
    }

	@Override
	public void initData() {
		super.initData();
		// Checked after the base setup has created dataSource. finish only marks the activity to
		// close, so later lifecycle calls still run.
		if(dataSource == null || dataSource.getData() == null 
				|| dataSource.getData().size() == 0) {
			finish();
		}
	}

	@Override
	public void setupContentView() {
		setContentView(R.layout.activity_single_pic_detail);
	}

	@Override
	protected PicActionHandler createActionHandler() {
		return new SinglePicActionHandler(this);
	}
	
	@Override
	public com.lorvelia.tuku.adapter.PicPagerAdapter createPagerAdapter() {
		return new SinglePicPagerAdapter(this);
	}
	@Override
	protected HashMap<String, TMultiPic> getMultiPicMap() {
		// Single pictures have no set lookup, so callers of this method get null here.
		return null;
	}
	
	@Override
	protected CollectHelper createCollectHelper() {
		return new CollectHelper(getContext(), true);
	}
}
