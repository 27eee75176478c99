/*
 * Opens a page through TBaseWebActivity, with the title and URL passed as intent extras.
 */
package com.lorvelia.tuku.activity.web;

import android.content.Context;
import android.content.Intent;

import com.lorvelia.tuku.R;

public class TWebActivity extends TBaseWebActivity {
	public static void openPage(Context context, String title, String url) {
		context.startActivity(new Intent(context, TWebActivity.class).putExtra("title", title).putExtra("url", url));
	}

	@Override
	public void readIntent() {
		this.setContentView(R.layout.lay_web_page);
	}
}
