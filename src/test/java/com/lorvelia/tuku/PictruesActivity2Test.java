package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.utile.ShouCangutile;
import com.lorvelia.tuku.view.ElasticScrollView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PictruesActivity2Test {

    @Test
    public void waterfallShowsTheNewestAndPagesOnAtTheBottom() throws Exception {
        AppServer server = AppServer.start();
        PictruesActivity2 waterfall = Robolectric.setupActivity(PictruesActivity2.class);
        Await.until(() -> shown(waterfall, 1000) == 20);
        assertEquals("2", server.last("/mobileapp/tuku.php").param("o"));
        Await.until(() -> server.last("/tuku/160_r.jpg") != null);
        ElasticScrollView scroll = waterfall.findViewById(R.id.scrollView1);
        scroll.scrollTo(0, 100000);
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Await.until(() -> shown(waterfall, 1000) >= 40);
        assertEquals(1, server.requests.stream().filter(r -> "2".equals(r.param("p"))).count());
    }

    @Test
    public void olderFavouritesShowWhatWasCollected() throws Exception {
        AppServer.start();
        new ShouCangutile(To8toApplication.getInstance()).add(BrowsBigpicFragmentPagerTest.firstPage().get(2));
        ShouCangActivity favourites = Robolectric.setupActivity(ShouCangActivity.class);
        assertEquals(1, shown(favourites, 0));
        assertEquals(View.GONE, favourites.findViewById(R.id.shoudanged).getVisibility());
    }

    /** The pictures in the waterfall's columns, after waiting ms for its delayed additions. */
    private static int shown(android.app.Activity screen, long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        ViewGroup columns = screen.findViewById(R.id.picontents);
        int count = 0;
        for (int i = 0; i < columns.getChildCount(); i++) {
            count += ((ViewGroup) columns.getChildAt(i)).getChildCount();
        }
        return count;
    }
}
