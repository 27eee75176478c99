package com.lorvelia.tuku.activity.base;

import android.content.Context;

/**
 * Base of the T-screens that hand their own context to helpers.
 */
public class TBaseActivity extends BaseAppActivity {

	public Context getActivityContext() {
		return this;
	}
}
