package com.lorvelia.tuku.activity.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the main screen's fragments: its host, and its view once initBase() has run in onActivityCreated.
 */
public class TBaseFragment extends Fragment {
	private View contentView;

	protected void initBase() {
		contentView = getView();
	}

	public View getContentView() {
		return contentView;
	}

	public Activity getHostActivity() {
		return getActivity();
	}

	public Context getHostContext() {
		return getActivity();
	}

	/** Whether the main screen may switch to this fragment: once it is on the screen. */
	public boolean canSwitch() {
		return isAdded();
	}

	/** 重新加载数据 */
	protected void reloadData() {
	}
}
