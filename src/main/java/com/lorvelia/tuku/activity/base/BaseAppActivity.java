package com.lorvelia.tuku.activity.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * Base of the T-screens: a FragmentActivity with a short form of findViewById.
 */
public class BaseAppActivity extends FragmentActivity {

	public View findView(int id) {
		return findViewById(id);
	}
}
