/*
 * Covers the main screen. Without the "tag" extra it hands over to the splash and finishes. With
 * the extra, its tabs load pictures from the server, a filter panel narrows the single pictures by
 * space, and the last chosen tab comes back on the next start. A further test follows openWebPage
 * through the main screen to the push web page and checks where back leads, with and without a
 * started main screen. That test relies on the static webLaunched flag, which it resets first.
 */
package com.lorvelia.tuku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.PicPreloader;
import com.lorvelia.tuku.activity.pic.PicStateManager;
import com.lorvelia.tuku.activity.web.TPushWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TMainActivityTest {

    /**
     * Polls up to 100 times, 50 ms apart, running main-looper tasks between checks so background
     * loads can deliver. The final assert fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static TMainActivity start() {
        // The "tag" extra marks a start that has already passed the splash; without it, the screen
        // forwards to the splash, as the first test shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMainActivity.class).putExtra("tag", true);
        return Robolectric.buildActivity(TMainActivity.class, intent).setup().get();
    }

    @Test
    public void withoutTagStartsTheSplash() {
        ActivityController<TMainActivity> controller = Robolectric.buildActivity(TMainActivity.class).setup();
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(TIndexActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void showsSinglePicturesFiltersThemAndKeepsTheTab() throws InterruptedException {
        AppServer server = AppServer.start();
        TMainActivity activity = start();
        // The later main screen's views are not here: the lists fill the space under the tab bar.
        assertNull(activity.findViewById(R.id.fragment_container));
        assertNull(activity.findViewById(R.id.tab_layout));
        activity.findViewById(R.id.text_single_tab).performClick();
        ShadowLooper.idleMainLooper();
        // The list is fetched once and then polled, so the counts seen rely on the preloader
        // filling this same list object.
        List<TSinglePic> pics = PicPreloader.getInstance().getData();
        waitFor(() -> pics.size() == 8);
        assertEquals("空间", ((TextView) activity.findViewById(R.id.text_house_part_label)).getText().toString());

        // The space label opens the spaces; choosing 卧室 (id 2) asks the server again with it.
        activity.findViewById(R.id.text_house_part_label).performClick();
        GridView filters = activity.findViewById(R.id.gv_filters);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_filter_panel).getVisibility());
        // populateItems makes the grid create its item views, so they can be measured and clicked.
        shadowOf(filters).populateItems();
        // In a scrolling parent (no height given) the grid still shows its rows, under its cap.
        filters.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(filters.getMeasuredHeight() > 0);
        // Grid position 2 is the space 卧室, and its id, 2, is what the next request sends as space.
        // The result narrows from 8 pictures to 2.
        filters.performItemClick(null, 2, 2);
        assertEquals("卧室", ((TextView) activity.findViewById(R.id.text_house_part_label)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_filter_panel).getVisibility());
        waitFor(() -> pics.size() == 2);
        assertEquals("2", server.last("/picture.php").param("space"));
        assertEquals("single", server.last("/picture.php").param("action"));

        // Sets, then subjects; the last tab is kept for the next start.
        activity.findViewById(R.id.text_multi_tab).performClick();
        ShadowLooper.idleMainLooper();
        waitFor(() -> !PicStateManager.getInstance().getData().isEmpty());
        assertEquals("户型", ((TextView) activity.findViewById(R.id.text_house_part_label)).getText().toString());
        activity.findViewById(R.id.text_subject_tab).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, activity.findViewById(R.id.label_bar).getVisibility());
        // A second start within the same test. The tab picked last, subjects, must come back shown
        // while the sets fragment stays hidden.
        TMainActivity restarted = start();
        assertTrue(restarted.getSupportFragmentManager().findFragmentById(R.id.fragment_multi_pic).isHidden());
        assertFalse(restarted.getSupportFragmentManager().findFragmentById(R.id.fragment_subject).isHidden());
        restarted.findViewById(R.id.text_setting).performClick();
        assertEquals(TSettingActivity.class.getName(), shadowOf(restarted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openWebPageOpensThePushPageWhoseBackReturnsToTheMainScreen() {
        // webLaunched is static and so outlives each activity; it is cleared so this run does not
        // depend on earlier tests.
        TMainActivity.webLaunched = false;
        TMainActivity.openWebPage(RuntimeEnvironment.getApplication(), "Spring sale", "http://www.homedeco.example/sale.html");
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TMainActivity.class.getName(), main.getComponent().getClassName());
        // Starting the main screen with the intent openWebPage built makes it launch the push
        // page, passing the title and URL along.
        TMainActivity activity = Robolectric.buildActivity(TMainActivity.class, main).setup().get();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(TPushWebActivity.class.getName(), web.getComponent().getClassName());
        TPushWebActivity page = Robolectric.buildActivity(TPushWebActivity.class, web).setup().get();
        assertEquals("Spring sale", ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("http://www.homedeco.example/sale.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The main screen has started, so back only closes the page, over it.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
        assertEquals(null, shadowOf(page).getNextStartedActivity());

        // Opened with no main screen started, the title bar's back starts it.
        TMainActivity.webLaunched = false;
        TPushWebActivity alone = Robolectric.buildActivity(TPushWebActivity.class, web).setup().get();
        alone.findViewById(R.id.title_back).performClick();
        Intent back = shadowOf(alone).getNextStartedActivity();
        assertEquals(TMainActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("tag", false));
        assertTrue(alone.isFinishing());
    }
}
