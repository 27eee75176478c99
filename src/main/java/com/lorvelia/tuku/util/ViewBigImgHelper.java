package com.lorvelia.tuku.util;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ViewBigImgHelper {

	private Context context;
	private Handler handler;

	public ViewBigImgHelper(Context context,Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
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
		webView.addJavascriptInterface(new ViewBigImgHelper$JSInterface(context,handler), "subject");
		WebViewClient webViewClient = new ViewBigImgWebViewClient(this, webView);
		webView.setWebViewClient(webViewClient);
	}

}
