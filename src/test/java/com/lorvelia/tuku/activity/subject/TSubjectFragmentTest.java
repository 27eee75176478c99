/*
 * Tests the subject list in the main screen against the local AppServer. It covers the first page,
 * scrolling to load the next page, pulling to refresh, and tapping to open a subject. Loads are
 * asynchronous, so each step waits on the adapter's count through waitFor. Each step also checks
 * the page parameter of the last request to /subject.php.
 */
package com.lorvelia.tuku.activity.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.TMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class TSubjectFragmentTest {

    /**
     * Polls done up to 100 times, 50 ms apart, idling the main looper each round. It then asserts
     * done, so a timeout fails the test and does not fall through.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void refreshesPagesOnAndOpensASubject() throws InterruptedException {
        AppServer server = AppServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMainActivity.class).putExtra("tag", true);
        TMainActivity activity = Robolectric.buildActivity(TMainActivity.class, intent).setup().get();
        // Tapping the tab brings the subject fragment up, and its first load starts.
        activity.findViewById(R.id.text_subject_tab).performClick();
        TSubjectFragment fragment = (TSubjectFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_subject);
        ListView list = activity.findViewById(R.id.lstView);
        // Each page adds 10 items, so 10 means page 1 has arrived.
        waitFor(() -> fragment.adapter.getCount() == 10);
        assertEquals("1", server.last("/subject.php").param("page"));

        // Scrolled to its end, the list asks for the next page and shows it below.
        list.setSelection(9);
        // Idling lets the list's scroll handling run and ask for the next page.
        ShadowLooper.idleMainLooper();
        // 20 items means page 2 was appended after page 1.
        waitFor(() -> fragment.adapter.getCount() == 20);
        assertEquals("2", server.last("/subject.php").param("page"));

        // Back at the top, a pull shows the first page again.
        list.setSelection(0);
        ShadowLooper.idleMainLooper();
        View refresh = activity.findViewById(R.id.lay_list_refreshView);
        // One base time makes the down, move and up events form a single gesture.
        long t = SystemClock.uptimeMillis();
        // The touch starts near the top, at y = 10.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // The gesture uses 40 moves, 60 px apart from y = 60 to 2400, with event times rising by
        // the same step.
        for (int y = 60; y <= 2400; y += 60) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The lift at y = 2400 ends the pull.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, 100, 2400, 0));
        // The count falls back to 10, so the refresh replaced the list and did not add to it.
        waitFor(() -> fragment.adapter.getCount() == 10);
        assertEquals("1", server.last("/subject.php").param("page"));

        // A tap opens the subject's page.
        list.performItemClick(null, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TSubjectInfoActivity.class.getName(), page.getComponent().getClassName());
        // The title and the URL come from item 1 of the server's first page.
        assertEquals("Bedroom ideas 1", page.getStringExtra("title"));
        assertEquals("http://www.homedeco.example/subject/1.html", page.getStringExtra("url"));
    }
}
