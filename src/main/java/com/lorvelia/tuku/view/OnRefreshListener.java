package com.lorvelia.tuku.view;

/**
 * Hears a {@link TRefreshView}: onRefresh when a pull is released far enough, and how far the header is pulled.
 */
public interface OnRefreshListener {

	void onRefresh();

	/**
	 * Optional: does nothing by default, so a listener needs only onRefresh.
	 */
	default void onPullProgress(float progress, float dragRatio, int state, float pullDistance) {
	}
}
