package com.lorvelia.tuku.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

public class ViewBigImgHelper$JSInterface {
	Context context;
	ArrayList<String> strImages = new ArrayList<String>();
	private Handler handler;

	public ViewBigImgHelper$JSInterface(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@JavascriptInterface
	public void imageClick(final int index) {
		this.handler.post(new ImageClickRunnable(this,index));
	}

	@JavascriptInterface
	public void imgList(String imageList) {
		// Each run of the script lists the page's images anew.
		this.strImages = new ArrayList<String>();
		if (!TextUtils.isEmpty(imageList)) {
			for (String item : imageList.split(";")) {
				this.strImages.add(item);
			}
		}
	}

}
