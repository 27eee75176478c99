/*
 * Covers the main screen. With tag=true it has three tabs, and their clicks swap the action-bar
 * title, the filter button's visibility and the page; each page's list is filled from AppServer.
 * Without the tag the screen opens the splash and finishes. Server replies come back
 * asynchronously, so waitFor polls a condition while idling the main looper.
 */
package com.lorvelia.tuku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.PicStateManager;
import com.lorvelia.tuku.activity.pic.TBigMultiPicActivity;
import com.lorvelia.tuku.view.TTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TMainActivityTest {

    /**
     * Checks done up to 100 times, 50 ms apart, idling the main looper between checks so posted
     * callbacks run. It then asserts done one last time, so a timeout of about 5 s fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void switchesTabsTitlesAndPages() throws InterruptedException {
        AppServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMainActivity.class).putExtra("tag", true);
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class, intent).setup().get();
        // Runs what setup() left posted on the main looper before the title is read.
        ShadowLooper.idleMainLooper();
        TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.text_action_bar_title);
        assertEquals("装修图库", title.getText().toString());
        // The picture library lists the server's picture sets; a tap opens the viewer.
        waitFor(() -> !PicStateManager.getInstance().getData().isEmpty());
        // Fragment index 1 is the picture library page. The three nested getChildAt(0) calls reach
        // the first cell of its grid, so a change to that page's view nesting breaks this line.
        ViewGroup grid = (ViewGroup) main.getSupportFragmentManager().getFragments().get(1).getView();
        ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(TBigMultiPicActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TTabLayout tabs = (TTabLayout) main.findViewById(R.id.tab_layout);
        // Tab children run 0: picture library, 1: categories, 2: subjects, as the title asserted
        // after each click shows.
        tabs.getChildAt(2).performClick();
        assertEquals("专题", title.getText().toString());
        assertEquals(View.INVISIBLE, main.filterButton.getVisibility());
        ListView subjects = (ListView) main.findViewById(R.id.lstView);
        // Waits until more than 10 subjects are listed. MainScreenRoutes holds 23 and pages them,
        // with 10 per page when the request sends no perPage.
        waitFor(() -> subjects.getAdapter().getCount() > 10);
        tabs.getChildAt(1).performClick();
        assertEquals("热门分类", title.getText().toString());
        // The categories: each group the server holds under its type, with its names.
        ListView groups = (ListView) main.getSupportFragmentManager().getFragments().get(0).getView();
        waitFor(() -> groups.getAdapter() != null);
        // There is one row for each of the three groups /category.php returns. Row 2 is the last,
        // 局部, with its names joined by two spaces.
        assertEquals(3, groups.getAdapter().getCount());
        View group = groups.getAdapter().getView(2, null, groups);
        assertEquals("局部", ((TextView) group.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("吊顶  背景墙  玄关", ((TextView) group.findViewById(android.R.id.text2)).getText().toString());
        tabs.getChildAt(0).performClick();
        assertEquals("装修图库", title.getText().toString());
        assertEquals(View.VISIBLE, main.filterButton.getVisibility());
    }

    @Test
    public void withoutTagGoesToTheSplashScreen() {
        // The intent carries no tag extra, and no AppServer is started because this path makes no
        // request.
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        // No page of the main screen is made, so nothing is fetched before the splash.
        assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
        assertEquals(TIndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
