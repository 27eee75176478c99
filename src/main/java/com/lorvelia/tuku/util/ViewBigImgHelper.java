/*
 * Lets native code react to images in a WebView page. attachTo enables JavaScript, registers a
 * JSInterface under the name "subject" and installs ViewBigImgWebViewClient. buildScript returns a
 * javascript: URL that numbers every img, reports all their src values joined by ";" through
 * imgList, and makes each image call imageClick with its index.
 */
package com.lorvelia.tuku.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;

public class ViewBigImgHelper {

	private Context context;
	private Handler handler;

	public ViewBigImgHelper(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	/**
	 * The name "subject" in the script must match the one used in addJavascriptInterface. For two
	 * images a.png and b.png it reports "a.png;b.png;".
	 */
	public String buildScript(){
		StringBuilder script = new StringBuilder();
		script.append("javascript:(function (){");
		script.append("\n\tvar imgs = document.getElementsByTagName(\"img\");");
		script.append("\n\tvar strImgs = \"\";");
		script.append("\n\tfor(var i = 0; i < imgs.length; i++){");
		script.append("\n\t\tvar img = imgs[i];");
		script.append("\n\t\timg.index = i;");
		script.append("\n\t\tstrImgs += img.src + \";\";");
		script.append("\n\t\timg.onclick = function(){");
		script.append("\n\t\t\twindow.subject.imageClick(this.index);");
		script.append("\n\t\t};");
		script.append("\n\t}");
		script.append("\n\twindow.subject.imgList(strImgs);");
		script.append("\n})();");
		return script.toString();
	}

	public void attachTo(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		// The interface object keeps the image list, so it lives as long as it stays registered on
		// this view.
		webView.addJavascriptInterface(new JSInterface(context,handler), "subject");
		webView.setWebViewClient(new ViewBigImgWebViewClient(this, webView));
	}

	public static class JSInterface {
		Context context;
		ArrayList<String> strImages = new ArrayList<String>();
		private Handler handler;

		public JSInterface(Context context,Handler handler) {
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
				// String.split drops trailing empty strings, so "a.png;b.png;" yields two entries;
				// a null or empty string leaves the list empty.
				for (String item : imageList.split(";")) {
					this.strImages.add(item);
				}
			}
		}

	}

}
