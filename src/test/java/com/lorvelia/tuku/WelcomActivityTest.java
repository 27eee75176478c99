/*
 * Checks WelcomActivity's two modes. With the "isfirst" extra it shows a five-page pager, and a
 * leftward drag on the last page opens MainActivity once and finishes the activity. Without the
 * extra, a click on the pager only finishes it. A third test recreates the activity, as on
 * rotation, and checks that the first page still has its image.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

    @Test
    public void firstRunOpensMainActivityPastTheLastPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomActivity.class).putExtra("isfirst", true);
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class, intent).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        // Jumps straight to the last of the five positions (index 4) without smooth scrolling; the
        // looper run after it lets the pager lay out that page.
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        // The pager's last child is taken as the page now shown at index 4.
        View last = pager.getChildAt(pager.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        // A drag from x 200 to 150 and then to 140 moves 60 pixels left within 60 ms. With no page
        // after index 4, this is the gesture that must leave the guide.
        last.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        last.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
        last.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_MOVE, 140, 100, 0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Two move events arrived, but only one activity may have been started, so a second lookup
        // must find nothing.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void rotationRestoresThePages() {
        ActivityController<WelcomActivity> controller = Robolectric.buildActivity(WelcomActivity.class).setup();
        // recreate() destroys and rebuilds the activity as on a configuration change; the looper
        // run lets the rebuilt pager create its pages before child 0 is read.
        controller.recreate();
        ShadowLooper.idleMainLooper();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        assertNotNull(((ImageView) pager.getChildAt(0)).getDrawable());
    }

    @Test
    public void laterRunOnlyCloses() {
        WelcomActivity welcome = Robolectric.setupActivity(WelcomActivity.class);
        welcome.findViewById(R.id.pager).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
