package com.lorvelia.tuku.activity.pic;

import java.util.List;

/**
 * The pictures a list or a viewer pages through, loaded a page at a time.
 */
public interface PicDataSource<T> {

	/**
	 * The items loaded so far, in the order their pages came.
	 */
	List<T> getData();

	/**
	 * Whether loadMore may still add a page.
	 */
	boolean hasMore();

	/** Loads the next page into getData(); onLoaded then runs on the main thread. */
	void loadMore(Runnable onLoaded);
}
