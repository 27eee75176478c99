/*
 * Exercises the category picker and its results screen against the local server. The first test
 * picks a style from the first group's grid and follows the started intent into the results
 * screen. It checks the query and the recorded preference, then checks that a part-of-room pick
 * resets the style. The second test opens the unfiltered results, pages on by scrolling, and
 * checks that failed refreshes give back the refresh button and keep what is shown. Both tests
 * count the shown pictures with shown, which reads the staggered grid's views.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.utile.ShouCangutile;
import com.origamilabs.library.views.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CategoryActivityTest {

    @Test
    public void styleFilterOpensItsResultsAndIsRecorded() throws Exception {
        AppServer server = AppServer.start();
        CategoryActivity category = Robolectric.setupActivity(CategoryActivity.class);
        ExpandableListView groups = category.findViewById(R.id.expandableListView);
        assertEquals(4, groups.getExpandableListAdapter().getGroupCount());
        // Child views are built straight from the adapter, so each group's grid can be read
        // without expanding the list on screen.
        View grid = groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups);
        GridView styles = grid.findViewById(R.id.gridview);
        assertEquals("中式", ((android.widget.TextView) styles.getAdapter().getView(2, null, styles)).getText());
        // The style at grid position 2 is sent as fengge "2", with its label as the title of the
        // results screen.
        styles.performItemClick(null, 2, 2);
        Intent results = shadowOf(category).getNextStartedActivity();
        assertEquals("2", results.getStringExtra("fengge"));
        assertEquals("中式", results.getStringExtra("title"));
        // Picking a style records "s", the same name under which the results screen later sends
        // the style as a query parameter.
        assertEquals("s", new ShouCangutile(category).parselike().getName());
        CategoryResultActivity result = Robolectric.buildActivity(CategoryResultActivity.class, results).setup().get();
        Await.until(() -> shown(result) > 0);
        assertEquals("2", server.last("/mobileapp/tuku.php").param("s"));
        // The server's answer for style 2 fills the grid with 12 pictures.
        assertEquals(12, shown(result));

        // A part-of-room choice clears the other groups, their title parts too: a room chosen next is titled alone.
        GridView parts = groups.getExpandableListAdapter().getChildView(2, 0, false, null, groups).findViewById(R.id.gridview);
        parts.performItemClick(null, 1, 1);
        assertEquals("0", shadowOf(category).getNextStartedActivity().getStringExtra("fengge"));
        GridView rooms = groups.getExpandableListAdapter().getChildView(3, 0, false, null, groups).findViewById(R.id.gridview);
        rooms.performItemClick(null, 1, 1);
        Intent room = shadowOf(category).getNextStartedActivity();
        assertEquals("0", room.getStringExtra("fengge"));
        assertEquals(((android.widget.TextView) rooms.getAdapter().getView(1, null, rooms)).getText(), room.getStringExtra("title"));
    }

    @Test
    public void allResultsPageOn() throws Exception {
        AppServer server = AppServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryResultActivity.class).putExtra("jubu", "0")
                .putExtra("fangxing", "0").putExtra("fangjian", "0").putExtra("fengge", "0").putExtra("title", "最新");
        ActivityController<CategoryResultActivity> screen = Robolectric.buildActivity(CategoryResultActivity.class, intent).setup();
        CategoryResultActivity result = screen.get();
        // With every filter at "0", the first page brings 20 pictures; scrolling far past the
        // bottom asks for page 2 and takes the count to 40.
        Await.until(() -> shown(result) == 20);
        ((StaggeredGridView) result.findViewById(R.id.staggeredGridView1)).scrollTo(0, 100000);
        Await.until(() -> shown(result) == 40);
        assertEquals("2", server.last("/mobileapp/tuku.php").param("p"));

        // A refresh that fails, or whose reply lacks its content array, gives the refresh button back; one that
        // fails after the screen has closed shows nothing.
        for (String reply : new String[] {"no json", "{}"}) {
            PictruesActivity2Test.answer(reply);
            result.findViewById(R.id.refresh).performClick();
            // The button hides as soon as the refresh starts, so seeing it VISIBLE again can only
            // come from the failure path.
            assertEquals(View.GONE, result.findViewById(R.id.refresh).getVisibility());
            Await.until(() -> result.findViewById(R.id.refresh).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, result.findViewById(R.id.progressBar).getVisibility());
            assertEquals(40, shown(result));
        }
        result.findViewById(R.id.refresh).performClick();
        // This refresh is still in flight when the screen is destroyed; the sleep and the idle let
        // its answer be delivered to the destroyed screen within this test.
        screen.pause().stop().destroy();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        AppServer.start();
    }

    /**
     * Drains the main looper first, so replies already posted are laid out, and returns 0 when the
     * grid is not in the layout. The grid's first child holds a container whose children are the
     * columns, and the count sums each column's children; for example, two columns of 6 give 12.
     */
    static int shown(android.app.Activity screen) {
        ShadowLooper.idleMainLooper();
        StaggeredGridView grid = screen.findViewById(R.id.staggeredGridView1);
        if (grid == null) {
            return 0;
        }
        ViewGroup columns = (ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0);
        int count = 0;
        for (int i = 0; i < columns.getChildCount(); i++) {
            count += ((ViewGroup) columns.getChildAt(i)).getChildCount();
        }
        return count;
    }
}
