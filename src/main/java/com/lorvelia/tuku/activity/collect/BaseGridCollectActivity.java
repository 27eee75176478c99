package com.lorvelia.tuku.activity.collect;

import android.os.Bundle;

/**
 * A collection shown as a picture grid in the layout that getLayoutId() names.
 */
public abstract class BaseGridCollectActivity<T> extends BaseCollectActivity<T> {

	protected abstract int getLayoutId();

	/** Puts the adapter made in initViews() into the layout's views. */
	protected abstract void bindViews();

	public void initViews() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		initViews();
		bindViews();
		reload();
	}
}
