package com.lorvelia.tuku.activity.pic.support;

/** A tap on a picture of a list. */
public interface OnPicClickListener {

	/**
	 * position is the tapped picture's place in the list's data.
	 */
	void onPicClick(int position);
}
