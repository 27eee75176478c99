package com.lorvelia.tuku.activity.base;

import android.view.View;
import android.widget.TextView;

import com.lorvelia.tuku.R;

/**
 * A T-screen with a title bar in its layout: setTitle shows in tvTitle, and its back button (title_back) calls
 * onTitleBack().
 */
public class TTitleActivity extends TBaseActivity implements View.OnClickListener {

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		View back = findView(R.id.title_back);
		if (back != null) {
			back.setOnClickListener(this);
		}
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		TextView titleView = (TextView) findView(R.id.tvTitle);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onClick(View view) {
		onTitleBack();
	}

	/** 标题栏返回 */
	protected void onTitleBack() {
		finish();
	}
}
