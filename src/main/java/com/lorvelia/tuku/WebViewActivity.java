/*
 * Shows a web page in a Tencent X5 WebView, set up from the Intent extras that
 * MainActivity.handleWebView fills. onCreate first styles the status bar from ARG_FULL_SCREEN. It
 * then picks a title bar or a floating back button and loads ARG_URL with an optional user agent.
 * Pages call share.clickShareButton from JavaScript, and InJavaScriptShare turns the JSON into a
 * map, opens TBShare3DDialog and passes the chosen platform to ShareUtils.share. The loading view
 * is hidden when a page finishes loading.
 */
package com.lorvelia.tuku;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.lorvelia.tbloginandshareplugin.ShareUtils;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends AppCompatActivity {
    private static final String TAG = "WebViewActivity";

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isFullScreen = getIntent().getBooleanExtra(TBChannelConstants.ARG_FULL_SCREEN, false);
        if (isFullScreen){
            // From Lollipop the content is laid out under a transparent status bar so the page
            // fills the screen, while KitKat falls back to a translucent bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window =  getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN );
                // setStatusBarColor takes effect only while this window draws the system bar
                // backgrounds.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window =  getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // Light status bar mode asks for dark icons so they stay visible on the white bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                window.setStatusBarColor(Color.WHITE);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.activity_web_view);

        // In full screen the title bar is hidden and a floating back button takes its place.
        if (getIntent().getBooleanExtra(TBChannelConstants.ARG_FULL_SCREEN, false)) {
            findViewById(R.id.activity_web_view_titlebar).setVisibility(View.GONE);
            findViewById(R.id.activity_web_view_full_screen_back).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_web_view_full_screen_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            final TextView titleTV = (TextView) findViewById(R.id.activity_web_view_title_tv);
            String title = getIntent().getStringExtra(TBChannelConstants.ARG_TITLE);
            // A missing or empty title leaves the layout's default text.
            if (!TextUtils.isEmpty(title)) {
                titleTV.setText(title);
            }
            findViewById(R.id.activity_web_view_titlebar).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_web_view_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        // Null when MainActivity received no ARG_URL.
        String url = getIntent().getStringExtra(TBChannelConstants.ARG_URL);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every finished page, redirects included; hiding an already gone view
                // changes nothing.
                hideLoadingView();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e("devtrace","webView重定向了");
                // Every navigation loads inside this same WebView instead of going to another app;
                // returning true marks the load as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                Log.e("devtrace","webview加载出错了");
                // Any SSL error cancels the load, so pages with certificate problems do not show.
                sslErrorHandler.cancel();
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }
        });

        String userAgent = getIntent().getStringExtra(TBChannelConstants.ARG_USER_AGENT);
        Log.i(TAG, "WebViewActivity url: " + url);
        // Without the extra, the WebView keeps its default user agent.
        if (userAgent != null) {
            webView.getSettings().setUserAgentString(userAgent);
        }
        // Page scripts reach this object as window.share, and only its @JavascriptInterface
        // methods can be called.
        webView.addJavascriptInterface(new InJavaScriptShare(), "share");
        // JavaScript is enabled before loadUrl so the first page's scripts run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.loadUrl(url);
    }
    @Override
    protected void onDestroy() {
        if (webView != null) {
            // destroy releases the WebView, and the null check keeps it from running twice.
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    final class InJavaScriptShare {//分享的js调用类

        @JavascriptInterface
        public void clickShareButton(String jsonString) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(jsonString);
                Log.i(TAG, "clickShareButton json:" + jsonString);
                Map map = new HashMap();
                // The map keys differ from the JSON names, so thumbURL, for example, is stored as
                // thumbUrl.
                map.put("url", jsonObject.getString("webPageUrl"));
                map.put("description", jsonObject.getString("description"));
                map.put("title", jsonObject.getString("title"));
                map.put("thumbUrl", jsonObject.getString("thumbURL"));
                showShareDialog(map);
            } catch (Exception e) {
            }
        }
        private void showShareDialog(final Map shareInfo) {
            if (shareInfo != null){
                // shareType 0 sets this apart from the image share that MainActivity handles as
                // type 1.
                shareInfo.put("shareType",0);
            }
            final TBShare3DDialog shareDialog = TBShare3DDialog.newInstance();
            shareDialog.show(getFragmentManager(), "dialog");
            shareDialog.setShareDialogClickListener(new TBShare3DDialog.IShareDialogClickListener() {
                @Override
                public void onShareClicked(int type) {
                    // The platform picked in the dialog is added to the same map, which is then
                    // wrapped in a MethodCall named "share" for the plugin's share entry point.
                    shareInfo.put("sharePlatform", type);
                    ShareUtils.share(WebViewActivity.this, new MethodCall("share",
                            shareInfo));
                }
            });
        }
    }

    private void hideLoadingView() {
        findViewById(R.id.loading_view).setVisibility(View.GONE);
    }
}
