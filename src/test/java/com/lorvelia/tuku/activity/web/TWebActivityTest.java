/*
 * Checks that the web page screen shows the title extra in its title bar and loads the url extra.
 * A tap on its back control must finish the screen.
 */
package com.lorvelia.tuku.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvelia.tuku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TWebActivityTest {

    @Test
    public void loadsTheGivenUrlUnderTheGivenTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWebActivity.class)
                .putExtra("title", "About").putExtra("url", "http://m.homedeco.example/about.html");
        TWebActivity activity = Robolectric.buildActivity(TWebActivity.class, intent).setup().get();
        // The title text is the extra as passed.
        assertEquals("About", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        WebView webView = activity.findViewById(R.id.webView);
        // The WebView loads the url extra as it stands.
        assertEquals("http://m.homedeco.example/about.html", shadowOf(webView).getLastLoadedUrl());
        // The back control closes the screen at once.
        activity.findViewById(R.id.title_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
