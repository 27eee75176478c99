/*
 * Opens the web screen with a topic url and checks that its WebView loaded exactly that url. It
 * then checks that a volume key starts nothing, while the left button starts MainActivity and
 * finishes the screen.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TWebActivityTest {

    @Test
    public void loadsItsUrlAndBackOpensTheAppWhenItIsNotRunning() {
        String url = "http://www.gallery-app.example/mobileapp/zhuanti.php?id=7";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TWebActivity.class).putExtra("url", url);
        TWebActivity web = Robolectric.buildActivity(TWebActivity.class, intent).setup().get();
        // The WebView shadow records the last url passed to loadUrl.
        assertEquals(url, shadowOf(web.webview).getLastLoadedUrl());
        // Only back opens the app: a volume key does not.
        web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertNull(shadowOf(web).getNextStartedActivity());
        // The left button takes the back path that starts MainActivity.
        web.findViewById(R.id.btn_left).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
