/*
 * Walks the rows of the "more" screen in turn: the embedded web view's URL, the screens that the
 * account, favourites and about rows start, the feedback agent, clearing the picture cache, and
 * the share dialog with its picture saved from the assets.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lorvelia.tuku.utile.Confing;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {

    @Test
    public void eachRowDoesItsThing() throws Exception {
        MoreAppActivity more = Robolectric.setupActivity(MoreAppActivity.class);
        assertEquals(Confing.appurl, shadowOf((WebView) more.findViewById(R.id.webView)).getLastLoadedUrl());
        more.findViewById(R.id.account).performClick();
        assertEquals(To8toLoginActivity.class.getName(), next(more));
        more.findViewById(R.id.mycollectlayout).performClick();
        assertEquals(ShoucangActivitys.class.getName(), next(more));
        more.findViewById(R.id.aboutus).performClick();
        assertEquals(AboutUsActivity.class.getName(), next(more));
        more.findViewById(R.id.yijianfankui).performClick();
        assertSame(more, FeedbackAgent.started);
        // A file placed in the cache folder gives the clean-up something to delete.
        File cached = new File(Confing.to8to_cach, "a_r.jpg");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        more.findViewById(R.id.cleancach).performClick();
        // The main looper's clock is moved on 1900 ms, so delayed steps of the clean-up can run;
        // Await then polls until the file is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        Await.until(() -> !cached.exists());
        assertEquals("清理完毕", ShadowToast.getTextOfLatestToast());
        more.findViewById(R.id.shareapplication).performClick();
        // The share dialog is a fragment tagged "dialog", and it appears only after the main
        // looper runs the pending transaction.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(more.getSupportFragmentManager().findFragmentByTag("dialog") == null);
        // The app's share picture, from the assets, is saved for the share.
        assertTrue(new File(Confing.to8to_cach, "app_zxgj_appshare.png").length() > 0);
    }

    private static String next(MoreAppActivity more) {
        return shadowOf(more).getNextStartedActivity().getComponent().getClassName();
    }
}
