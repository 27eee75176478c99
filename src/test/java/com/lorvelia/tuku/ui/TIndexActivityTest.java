package com.lorvelia.tuku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.lorvelia.server.AdRoutes;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.web.TWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TIndexActivityTest {

    private static TIndexActivity splashWithAd() throws InterruptedException {
        TIndexActivity splash = Robolectric.buildActivity(TIndexActivity.class).setup().get();
        ImageView ad = (ImageView) splash.findViewById(R.id.splash_bg);
        for (int i = 0; i < 100 && ad.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(ad.getDrawable());
        return splash;
    }

    @Test
    public void showsTheAdSkipsToTheMainScreenAndReportsAClick() throws InterruptedException {
        AppServer server = AppServer.start();
        TIndexActivity splash = splashWithAd();
        assertEquals("1", server.last("/ad.php").param("position"));
        splash.findViewById(R.id.splash_skip).performClick();
        ShadowLooper.idleMainLooper();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals(TMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("tag", false));
        assertTrue(splash.isFinishing());

        splash = splashWithAd();
        splash.findViewById(R.id.splash_bg).performClick();
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals(TWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.example/ad/101.html", page.getStringExtra("url"));
        for (int i = 0; i < 100 && AdRoutes.clicks.get("101") == null; i++) {
            Thread.sleep(50);
        }
        assertEquals(Integer.valueOf(1), AdRoutes.clicks.get("101"));
    }
}
