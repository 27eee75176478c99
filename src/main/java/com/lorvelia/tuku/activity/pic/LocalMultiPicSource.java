package com.lorvelia.tuku.activity.pic;

import com.lorvelia.api.entity.picture.TMultiPic;

import java.util.List;

/** Picture sets held here (the collected ones): one page, nothing more to load. */
public class LocalMultiPicSource implements PicDataSource<TMultiPic> {
	private final List<TMultiPic> sets;

	public LocalMultiPicSource(List<TMultiPic> sets) {
		this.sets = sets;
	}

	@Override
	public List<TMultiPic> getData() {
		return sets;
	}

	@Override
	public boolean hasMore() {
		return false;
	}

	@Override
	public void loadMore(Runnable onLoaded) {
	}
}
