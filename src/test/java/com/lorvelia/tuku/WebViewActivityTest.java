/*
 * Drives WebViewActivity end to end under Robolectric. The activity is launched with a URL and a
 * title in its intent. The test then acts as the page's script by calling the "share" JavaScript
 * interface reflectively with a JSON payload. That call must lead to a share dialog fragment
 * tagged "dialog". Tapping its Weibo entry must start an intent aimed at the Weibo package, with
 * text built from the payload.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.sina.weibo.sdk.WbSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsTheUrlAndItsShareBridgeSharesThroughShareUtils() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(TBChannelConstants.ARG_URL, "http://www.decor.example/topic/3")
                .putExtra(TBChannelConstants.ARG_TITLE, "Topic");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        android.webkit.WebView page = (android.webkit.WebView) activity.webView.getView();
        ShadowWebView shadow = shadowOf(page);
        assertEquals("http://www.decor.example/topic/3", shadow.getLastLoadedUrl());
        assertEquals("Topic", ((TextView) activity.findViewById(R.id.activity_web_view_title_tv)).getText().toString());

        // The page's script taps share, then the user picks Weibo.
        Object bridge = shadow.getJavascriptInterface("share");
        // The interface object is reached only through reflection, so the method is looked up by
        // its name and its single String parameter. setAccessible lets the call through even when
        // the bridge's class is not public.
        Method click = bridge.getClass().getMethod("clickShareButton", String.class);
        click.setAccessible(true);
        click.invoke(bridge, "{\"webPageUrl\":\"http://www.decor.example/topic/3\",\"description\":\"Nice rooms \","
                + "\"title\":\"Topic\",\"thumbURL\":\"\"}");
        // Runs the tasks queued on the main looper, so anything the bridge scheduled there, such
        // as showing the dialog, is done before the fragment lookup.
        ShadowLooper.idleMainLooper();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
        dialog.getDialog().findViewById(R.id.share_sina).performClick();

        Intent toWeibo = shadowOf(activity).getNextStartedActivity();
        assertEquals(WbSdk.WEIBO_PACKAGE, toWeibo.getPackage());
        // Worked case: the description "Nice rooms " already ends in a space, so the expected text
        // is that description followed directly by the webPageUrl.
        assertEquals("Nice rooms http://www.decor.example/topic/3", toWeibo.getStringExtra("text"));
    }
}
