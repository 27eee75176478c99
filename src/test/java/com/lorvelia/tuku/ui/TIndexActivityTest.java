/*
 * Checks the splash screen against AppServer. It waits for the ad fetched for position 1 to show,
 * then checks three paths: skip leads to the main screen, a tap on the ad opens a web page with
 * the ad's link and counts a click, and a timer message sent while the splash is stopped starts
 * nothing. Each scenario builds a fresh activity through splashWithAd, which polls because the
 * image arrives asynchronously.
 */
package com.lorvelia.tuku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.lorvelia.server.AdRoutes;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.web.TWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TIndexActivityTest {

    /**
     * Creates and resumes the splash through setup(), then polls up to 100 times at 50 ms for the
     * ad ImageView to get a drawable. It idles the main looper each turn so posted results are
     * applied, and fails if none arrives in about 5 s. The controller is returned so callers can
     * drive the lifecycle.
     */
    private static ActivityController<TIndexActivity> splashWithAd() throws InterruptedException {
        ActivityController<TIndexActivity> controller = Robolectric.buildActivity(TIndexActivity.class).setup();
        TIndexActivity splash = controller.get();
        ImageView ad = (ImageView) splash.findViewById(R.id.splash_bg);
        for (int i = 0; i < 100 && ad.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(ad.getDrawable());
        return controller;
    }

    @Test
    public void showsTheAdSkipsToTheMainScreenAndReportsAClick() throws InterruptedException {
        AppServer server = AppServer.start();
        TIndexActivity splash = splashWithAd().get();
        // The splash asks /ad.php for position 1. AdRoutes answers that with ad 101, whose link
        // and id the later asserts use.
        assertEquals("1", server.last("/ad.php").param("position"));
        splash.findViewById(R.id.splash_skip).performClick();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(TMainActivity.class.getName(), main.getComponent().getClassName());
        // Skip passes tag=true to the main screen. TMainActivityTest shows that without it the
        // main screen sends the user back to the splash.
        assertTrue(main.getBooleanExtra("tag", false));
        assertTrue(splash.isFinishing());

        // The splash's fade runs only as the clock is moved on: the ad is tapped before it ends.
        ShadowChoreographer.setPaused(true);
        ActivityController<TIndexActivity> controller = splashWithAd();
        splash = controller.get();
        splash.findViewById(R.id.splash_bg).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(TWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.example/ad/101.html", page.getStringExtra("url"));
        // Only sleeps, without idling the looper, because the count is read from AdRoutes.clicks
        // as the report reaches the server. That map is static and never cleared, so the expected
        // 1 holds only if ad 101 was not clicked earlier in this JVM.
        for (int i = 0; i < 100 && AdRoutes.clicks.get("101") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(1), AdRoutes.clicks.get("101"));

        // While the ad's page covers the splash, a timer's end does not lead on; back from the page, skip does.
        controller.pause().stop();
        splash.handler.sendEmptyMessage(0);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Restart, start and resume, then the window-focus change with 100 ms idles around it,
        // replay the return from the web page before skip is tried again.
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        splash.findViewById(R.id.splash_skip).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(TMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
