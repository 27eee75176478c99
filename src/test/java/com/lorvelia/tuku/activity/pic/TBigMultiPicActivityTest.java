/*
 * Tests the viewer that pages through the sets PicStateManager loaded from the local AppServer.
 * The load is asynchronous, so the test polls until data is there. The test then builds the viewer
 * at a set's index. All of that set's pictures sit in one row of pages, so the title and the count
 * must follow the page. The collect button must save the set, and a second press must remove it.
 */
package com.lorvelia.tuku.activity.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.db.MultiPicDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TBigMultiPicActivityTest {

    @Test
    public void showsTheSetsPicturesWithTitleAndCountAndCollectsTheSet() throws InterruptedException {
        AppServer.start();
        // Clearing first means the wait below ends only on data from this load.
        PicStateManager.clear();
        PicStateManager.getInstance().loadMore(() -> { });
        // The wait polls up to 100 times, 50 ms apart (about 5 s). It idles the main looper each
        // time so callbacks posted there can run, and it stops once data is there.
        for (int i = 0; i < 100 && PicStateManager.getInstance().getData().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Set 2 (index 1) has 3 pictures and follows set 1's 2, so it starts on picture 2 of the row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBigMultiPicActivity.class).putExtra("index", 1);
        TBigMultiPicActivity activity = Robolectric.buildActivity(TBigMultiPicActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView title = activity.findViewById(R.id.tv_title);
        TextView count = activity.findViewById(R.id.tv_count);
        // Set 1 fills pager positions 0 and 1, so set 2's first picture is at position 2.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Classic house 2", title.getText().toString());
        assertEquals("1/3", count.getText().toString());
        // Position 3 is set 2's second picture, so the count moves to 2/3.
        pager.setCurrentItem(3);
        assertEquals("2/3", count.getText().toString());

        activity.findViewById(R.id.btn_collect).performClick();
        assertTrue(new MultiPicDao().exists("c2"));
        // The saved set holds all three of its pictures in getInfo.
        assertEquals(3, new MultiPicDao().queryAll().get(0).getInfo().size());
        // The second press on the same button uncollects the set.
        activity.findViewById(R.id.btn_collect).performClick();
        assertFalse(new MultiPicDao().exists("c2"));
    }
}
