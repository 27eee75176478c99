/*
 * Checks the three-page guide. The enter button stays hidden until the last page, index 2, is
 * shown. Tapping it opens the main screen with the "tag" extra and finishes the guide.
 */
package com.lorvelia.tuku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvelia.tuku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TWelcomeActivityTest {

    @Test
    public void theEnterButtonOfTheLastPageOpensTheMainScreen() {
        TWelcomeActivity guide = Robolectric.buildActivity(TWelcomeActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.vp_index);
        View enter = guide.findViewById(R.id.image_enter);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        // Moving to index 2 must make the button visible at once, with no looper run in between.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(TMainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("tag", false));
        assertTrue(guide.isFinishing());
    }
}
