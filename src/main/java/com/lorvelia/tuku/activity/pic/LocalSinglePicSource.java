package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.entity.picture.TSinglePic;

import java.util.List;

/** Single pictures held here (the collected ones): one page, nothing more to load. */
public class LocalSinglePicSource implements PicDataSource<TSinglePic> {
	private final List<TSinglePic> pics;

	public LocalSinglePicSource(List<TSinglePic> pics) {
		this.pics = pics;
	}

	@Override
	public List<TSinglePic> getData() {
		return pics;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public void loadMore(Runnable onLoaded) {
	}
}
