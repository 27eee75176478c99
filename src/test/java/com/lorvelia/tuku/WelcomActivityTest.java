package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomActivityTest {

    @Test
    public void firstRunOpensMainActivityPastTheLastPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomActivity.class).putExtra("isfirst", true);
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class, intent).setup().get();
        ViewPager pager = welcome.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        pager.setCurrentItem(4, false);
        ShadowLooper.idleMainLooper();
        View last = pager.getChildAt(pager.getChildCount() - 1);
        long now = SystemClock.uptimeMillis();
        last.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, 100, 0));
        last.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void laterRunOnlyCloses() {
        WelcomActivity welcome = Robolectric.setupActivity(WelcomActivity.class);
        welcome.findViewById(R.id.pager).performClick();
        assertTrue(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
