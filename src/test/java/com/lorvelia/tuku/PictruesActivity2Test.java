/*
 * Drives the newer picture waterfall and the favourites screen against the local AppServer,
 * counting pictures by walking the column layouts under picontents. The waterfall test goes
 * through a first load, a bottom scroll that pages on, a pull-to-refresh while a page load is
 * pending, and a reply the app cannot use. answer() swaps AppServer for a fixed-reply server by
 * moving the http proxy port, so whatever runs after it must start AppServer again.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.ShouCangutile;
import com.lorvelia.tuku.view.ElasticScrollView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PictruesActivity2Test {

    @Test
    public void waterfallShowsTheNewestAndPagesOnAtTheBottom() throws Exception {
        AppServer server = AppServer.start();
        PictruesActivity2 waterfall = Robolectric.setupActivity(PictruesActivity2.class);
        // The first page shows 20 pictures; shown idles a second on each poll so the delayed
        // column additions land.
        Await.until(() -> shown(waterfall, 1000) == 20);
        assertEquals("2", server.last("/mobileapp/tuku.php").param("o"));
        Await.until(() -> server.last("/tuku/160_r.jpg") != null);
        ElasticScrollView scroll = waterfall.findViewById(R.id.scrollView1);
        // A scroll past the end settles at the bottom, and the touch-up there is what asks for the
        // next page.
        scroll.scrollTo(0, 100000);
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        Await.until(() -> shown(waterfall, 1000) >= 40);
        // Page 2 was requested once, so reaching the bottom did not fire duplicate loads.
        assertEquals(1, server.requests.stream().filter(r -> "2".equals(r.param("p"))).count());

        // A pull while the next page is still on its way refreshes page 1 all the same, and loading goes on.
        waterfall.findViewById(R.id.loadtext).performClick();
        scroll.scrollTo(0, 0);
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Down at y 10 and up at y 500 makes a 490 px pull at the top of the list.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 500, 0));
        // Both the columns and the static imageviews list drop back to 20, so the refresh replaced
        // the pages instead of adding to them.
        Await.until(() -> shown(waterfall, 1000) == 20 && PictruesActivity2.imageviews.size() == 20);
        // Page 1 twice: the first load and the refresh.
        assertEquals(2, server.requests.stream().filter(r -> "1".equals(r.param("p"))).count());
        waterfall.findViewById(R.id.loadtext).performClick();
        Await.until(() -> shown(waterfall, 1000) == 40);

        // A reply without its content array fails as a lost one does: the footer offers a retry.
        answer("{}");
        waterfall.findViewById(R.id.loadtext).performClick();
        Await.until(() -> ((TextView) waterfall.findViewById(R.id.loadtext)).getText().toString().startsWith("加载失败"));
        AppServer.start();
    }

    /** Points the app's requests at a bare server that answers each with body. */
    static void answer(String body) throws Exception {
        HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        bare.createContext("/", x -> {
            // The length is the body's byte count, not its character count, so multibyte text is
            // sent whole.
            x.sendResponseHeaders(200, body.getBytes().length);
            x.getResponseBody().write(body.getBytes());
            x.close();
        });
        bare.start();
        // Only the proxy port changes, so the app's requests reach this server only while the
        // proxy host already points at the loopback.
        System.setProperty("http.proxyPort", String.valueOf(bare.getAddress().getPort()));
    }

    @Test
    public void olderFavouritesShowWhatWasCollected() throws Exception {
        AppServer.start();
        List<Xiaoguotu> page = BrowsBigpicFragmentPagerTest.firstPage();
        ShouCangutile kept = new ShouCangutile(To8toApplication.getInstance());
        kept.add(page.get(2));
        ActivityController<ShouCangActivity> screen = Robolectric.buildActivity(ShouCangActivity.class).setup();
        ShouCangActivity favourites = screen.get();
        // Zero ms still runs the tasks already due; one stored favourite shows one picture.
        assertEquals(1, shown(favourites, 0));
        assertEquals(View.GONE, favourites.findViewById(R.id.shoudanged).getVisibility());

        // Back from a pause: heights 25, 50, 50 fill the columns, so the fourth goes under the first; and the
        // saver still writes what is queued.
        for (int i : new int[] {7, 0, 5}) {
            kept.add(page.get(i));
        }
        screen.pause();
        Thread.sleep(200);
        screen.resume();
        ViewGroup columns = favourites.findViewById(R.id.picontents);
        assertEquals(2, ((ViewGroup) columns.getChildAt(0)).getChildCount());
        HashMap<String, Bitmap> saved = new HashMap<>();
        saved.put("/tuku/a.png", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // Queues one bitmap for saving; the wait below passes only if the saver, running again
        // after the resume, drains the queue.
        ShouCangActivity.addbitmaptolist(saved);
        Await.until(() -> ShouCangActivity.savetosdcardlist.isEmpty());
    }

    /** The pictures in the waterfall's columns, after waiting ms for its delayed additions. */
    private static int shown(android.app.Activity screen, long ms) {
        // idleFor moves the main looper's clock forward by ms, running each task posted to fall
        // due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        ViewGroup columns = screen.findViewById(R.id.picontents);
        int count = 0;
        for (int i = 0; i < columns.getChildCount(); i++) {
            count += ((ViewGroup) columns.getChildAt(i)).getChildCount();
        }
        return count;
    }
}
