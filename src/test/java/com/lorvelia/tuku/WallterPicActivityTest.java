package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.bean.SerchFilter;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.view.ElasticScrollView;
import com.origamilabs.library.views.StaggeredGridView;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WallterPicActivityTest {

    @Test
    public void newestTabShowsTheServersPicturesAndPagesOn() throws Exception {
        AppServer server = AppServer.start();
        WallterPicActivity wallpapers = Robolectric.setupActivity(WallterPicActivity.class);
        StaggeredGridView grid = wallpapers.findViewById(R.id.staggeredGridView1);
        // The wait also needs an item view, because the click below uses one. A page here is 30.
        Await.until(() -> grid.findViewById(R.id.img) != null && shown(wallpapers) == 30);
        // Scrolling past the end reaches the bottom and asks for page 2.
        grid.scrollTo(0, 100000);
        Await.until(() -> shown(wallpapers) == 60);
        // Tab 0 asks with o=2; this expects exactly one page-2 request for it.
        assertEquals(1, server.requests.stream().filter(r -> "2".equals(r.param("o")) && "2".equals(r.param("p"))).count());
        // The newest first: the first item opens the pager on the newest picture.
        ((android.view.View) grid.findViewById(R.id.img).getParent()).performClick();
        Xiaoguotu first = To8toApplication.getInstance().xiaoguotus.get(0);
        assertEquals("/tuku/160.jpg", first.getFilename());
        // Two tab changes within the indicator's 400 ms: it ends under the tab shown.
        wallpapers.mPager.setCurrentItem(1, false);
        wallpapers.mPager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A leftMargin of 0 puts the indicator under tab 0.
        assertEquals(0, ((android.widget.LinearLayout.LayoutParams) wallpapers.findViewById(R.id.img1).getLayoutParams()).leftMargin);
    }

    @Test
    public void tabsLoadAfterRecreationAndAFailedRefreshEmptiesTheGrid() throws Exception {
        AppServer server = AppServer.start();
        ActivityController<WallterPicActivity> controller = Robolectric.buildActivity(WallterPicActivity.class).setup();
        Await.until(() -> shown(controller.get()) == 30);
        // Recreated (a rotation): the restored pages keep their filters and the hot tab loads when chosen.
        controller.recreate();
        WallterPicActivity wallpapers = controller.get();
        Await.until(() -> shown(wallpapers) == 30);
        wallpapers.mPager.setCurrentItem(1, false);
        // The hot tab asks with o=1, and only once it is selected.
        Await.until(() -> server.requests.stream().anyMatch(r -> "1".equals(r.param("o"))));
        wallpapers.mPager.setCurrentItem(0, false);
        // A refresh that fails empties the grid with the list, and the next page asked for is the first.
        System.setProperty("http.proxyPort", "1");
        // With the proxy port at 1, this refresh fails.
        wallpapers.findViewById(R.id.refresh).performClick();
        Await.until(() -> shown(wallpapers) == 0);
        // Requests go back to the server before tab 0's page is asked for o=2 again.
        AppServer.start();
        ((WallterFragment2) wallpapers.mPager.getAdapter().instantiateItem(wallpapers.mPager, 0)).loadimgs("2");
        Await.until(() -> shown(wallpapers) == 30);
        // p=1 shows that the failed refresh reset the paging.
        assertEquals("1", server.last("/mobileapp/wallpaper.php").param("p"));
        // Left while a refresh is out: its answer comes to a page that is gone, quietly.
        wallpapers.findViewById(R.id.refresh).performClick();
        // The screen is destroyed while the refresh is out; the late answer must throw nothing.
        controller.pause().stop().destroy();
        // Once both requests have reached the server, 300 ms and an idle let the answer land on
        // the gone screen.
        Await.until(() -> server.requests.stream().filter(r -> r.path.endsWith("wallpaper.php")).count() == 2);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp")
    public void olderWaterfallRefreshesDuringAPageLoadSavesAfterAPauseAndIsRecreated() throws Exception {
        AppServer server = AppServer.start();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // This one is built with its filter (2, "o", null); the recreation below goes through the
        // empty constructor.
        WallterFragment waterfall = new WallterFragment(new SerchFilter(2, "o", null));
        // commitNow attaches the view before the wait starts.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, waterfall).commitNow();
        Await.until(() -> columns(host.get()) == 20);
        // A pull while the next page is out: the refresh follows it and page 1 alone is shown.
        waterfall.loadimgs("");
        ElasticScrollView scroll = host.get().findViewById(R.id.scrollView1);
        long now = SystemClock.uptimeMillis();
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The drag is 290 px down over 100 ms.
        scroll.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 300, 0));
        // This needs two page-1 requests and 20 shown, so page 2's answer did not add to page 1.
        Await.until(() -> server.requests.stream().filter(r -> "1".equals(r.param("p"))).count() == 2
                && columns(host.get()) == 20);
        // The static imageviews list must match the columns.
        assertEquals(20, WallterFragment.imageviews.size());
        // After a pause the saver runs again.
        host.pause();
        Thread.sleep(300);
        host.resume();
        HashMap<String, Bitmap> picture = new HashMap<>();
        picture.put("http://pic.images.example/tuku/160_r.jpg", Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        // This is queued after the resume; an empty queue means the saver took it.
        WallterFragment.addbitmaptolist(picture);
        Await.until(() -> WallterFragment.savetosdcardlist.isEmpty());
        // Recreated by the system through the empty constructor, with its filter.
        host.recreate();
        Await.until(() -> columns(host.get()) == 20);
        // The recreated fragment still asks with o=2, so its filter survived.
        assertEquals("2", server.last("/mobileapp/tuku.php").param("o"));
        // At 720 px the first column, when shorter than two level others, takes the next picture.
        assertEquals(7, ((android.view.ViewGroup) ((android.view.ViewGroup) host.get().findViewById(R.id.picontents)).getChildAt(0)).getChildCount());
        // A failure that answers after the page was left ends quietly.
        WallterFragment again = (WallterFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        // The load fails, and removing the fragment straight after makes the failure answer a
        // fragment that is gone.
        System.setProperty("http.proxyPort", "1");
        again.loadimgs("");
        host.get().getSupportFragmentManager().beginTransaction().remove(again).commitNow();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // Requests go back to the server for later tests.
        AppServer.start();
    }

    /** The pictures in the older waterfall's columns, after its delayed additions. */
    private static int columns(FragmentActivity host) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        android.view.ViewGroup columns = host.findViewById(R.id.picontents);
        int count = 0;
        // Null columns count as zero, as while the fragment has no view.
        for (int i = 0; columns != null && i < columns.getChildCount(); i++) {
            count += ((android.view.ViewGroup) columns.getChildAt(i)).getChildCount();
        }
        return count;
    }

    private static int shown(WallterPicActivity wallpapers) {
        StaggeredGridView grid = wallpapers.findViewById(R.id.staggeredGridView1);
        int count = 0;
        // The columns sit as the first child of the grid's first child, and each column's children
        // are the items.
        android.view.ViewGroup columns = (android.view.ViewGroup) ((android.view.ViewGroup) grid.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < columns.getChildCount(); i++) {
            count += ((android.view.ViewGroup) columns.getChildAt(i)).getChildCount();
        }
        return count;
    }
}
