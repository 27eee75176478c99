package com.lorvelia.tuku.activity.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of the T-screens: a FragmentActivity with a short form of findViewById, and toasts.
 */
public class BaseAppActivity extends FragmentActivity {

	public View findView(int id) {
		return findViewById(id);
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
