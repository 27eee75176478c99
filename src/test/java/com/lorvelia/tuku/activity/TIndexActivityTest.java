/*
 * Follows the splash screen over two launches in one test. The first launch loads the index image
 * from the server, then after three seconds opens the guide and finishes. Nothing is reset before
 * the second launch, which after three seconds goes to the main screen with the "tag" extra set.
 */
package com.lorvelia.tuku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TIndexActivityTest {

    @Test
    public void showsTheIndexImageThenTheGuideOnTheFirstStartAndTheMainScreenAfter() throws InterruptedException {
        AppServer server = AppServer.start();
        TIndexActivity splash = Robolectric.buildActivity(TIndexActivity.class).setup().get();
        ImageView image = splash.findViewById(R.id.image_index);
        assertNull(splash.findViewById(R.id.splash_skip));
        // Polls for up to about 5 s, 50 ms at a time, running main-looper tasks so the downloaded
        // image can be set on the view.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(image.getDrawable());
        assertNotNull(server.last("/index/splash.png"));
        // Moves the main looper's clock forward 3 s, so the splash's delayed step runs without any
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(TWelcomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        TIndexActivity again = Robolectric.buildActivity(TIndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent main = shadowOf(again).getNextStartedActivity();
        assertEquals(TMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("tag", false));
    }
}
