/*
 * Tests the viewer over the pictures PicPreloader fetched from the local AppServer. The preloader
 * is released and made to load, and the test polls until it has data. The viewer is built at index
 * 2 and must hold every loaded picture. It must load that page's image from the server, and the
 * collect button must save and unsave the picture while it swaps its icon.
 */
package com.lorvelia.tuku.activity.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.db.SinglePicDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TBigSinglePicActivityTest {

    @Test
    public void showsTheServersPictureAtTheIndexAndCollectsIt() throws InterruptedException {
        AppServer server = AppServer.start();
        // Releasing first means the wait below tracks only this load.
        PicPreloader.release();
        PicPreloader.getInstance().loadMore(() -> { });
        // The wait polls up to about 5 s and idles the main looper so the load's callbacks can
        // run.
        for (int i = 0; i < 100 && PicPreloader.getInstance().getData().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBigSinglePicActivity.class).putExtra("index", 2);
        TBigSinglePicActivity activity = Robolectric.buildActivity(TBigSinglePicActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // The pager has a page for each of the 8 pictures loaded.
        assertEquals(8, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        // Pages carry the tag GestureImageView followed by their position, so position 2's view is
        // found by tag.
        ImageView page = pager.findViewWithTag("GestureImageView2");
        // The image arrives asynchronously, so the test polls again until the drawable is set.
        for (int i = 0; i < 100 && page.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(page.getDrawable());
        // The server's request log shows that picture 3's /single/3_t.jpg was fetched for position
        // 2.
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/single/3_t.jpg")));
        ImageView collect = activity.findViewById(R.id.btn_collect);
        collect.performClick();
        List<TSinglePic> collected = new SinglePicDao().queryAll();
        assertEquals(1, collected.size());
        // The saved record keeps the full filename of picture 3.
        assertEquals("http://pic.homedeco.example/single/3.jpg", collected.get(0).getFilename());
        // The button turns to the light icon while the picture is collected.
        assertEquals(R.drawable.icon_list_collect_light, shadowOf(collect.getDrawable()).getCreatedFromResId());
        collect.performClick();
        // The second press removes the only saved row.
        assertTrue(new SinglePicDao().queryAll().isEmpty());
        assertEquals(R.drawable.icon_list_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }
}
