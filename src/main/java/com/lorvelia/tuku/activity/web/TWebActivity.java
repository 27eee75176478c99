package com.lorvelia.tuku.activity.web;

import com.lorvelia.tuku.R;

public class TWebActivity extends TBaseWebActivity {
	@Override
	public void readIntent() {
		this.setContentView(R.layout.lay_web_page);
	}
}
