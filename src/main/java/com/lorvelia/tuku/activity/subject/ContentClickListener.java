package com.lorvelia.tuku.activity.subject;

import android.view.View;

/** Takes the clicks on the page's container, so that they stop there. */
class ContentClickListener implements View.OnClickListener {
	ContentClickListener(TSubjectInfoActivity activity) {
	}

	/**
	 * Empty: the click is consumed here and goes no further.
	 */
	@Override
	public void onClick(View v) {
	}
}
