package com.lorvelia.tuku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.view.TTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TMainActivityTest {

    @Test
    public void switchesTabsAndTitles() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TMainActivity.class).putExtra("tag", true);
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TextView title = (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.text_action_bar_title);
        assertEquals("装修图库", title.getText().toString());
        TTabLayout tabs = (TTabLayout) main.findViewById(R.id.tab_layout);
        tabs.getChildAt(2).performClick();
        assertEquals("专题", title.getText().toString());
        assertEquals(View.INVISIBLE, main.filterButton.getVisibility());
        tabs.getChildAt(1).performClick();
        assertEquals("热门分类", title.getText().toString());
        tabs.getChildAt(0).performClick();
        assertEquals("装修图库", title.getText().toString());
        assertEquals(View.VISIBLE, main.filterButton.getVisibility());
    }

    @Test
    public void withoutTagGoesToTheSplashScreen() {
        TMainActivity main = Robolectric.buildActivity(TMainActivity.class).setup().get();
        assertEquals(TIndexActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
