package com.lorvelia.tuku.activity;

import android.content.Intent;
import android.view.View;

/**
 * The guide's enter button opens the main screen (tag=true).
 */
class EnterClickListener implements View.OnClickListener {
	private final TWelcomeActivity activity;

	EnterClickListener(TWelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, TMainActivity.class);
		intent.putExtra("tag", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
