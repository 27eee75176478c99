/*
 * Checks that a SelecterListView of styles and one of parts, once their handler gets message 4097,
 * list 全部 first and hold one row more than the application's style or part list.
 */
package com.lorvelia.tuku.view;

import static org.junit.Assert.assertEquals;

import com.lorvelia.tuku.To8toApplication;
import com.lorvelia.tuku.bean.SerchFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SelecterListViewTest {

    @Test
    public void aRefreshKeepsTheAllEntryFirst() {
        // kinds and sizes are paired by index: SELECT_STYLE goes with styleList and SELECT_PART
        // with jubuList.
        int[] kinds = {SelecterListView.SELECT_STYLE, SelecterListView.SELECT_PART};
        int[] sizes = {To8toApplication.getInstance().styleList.size(), To8toApplication.getInstance().jubuList.size()};
        for (int i = 0; i < kinds.length; i++) {
            SelecterListView list = new SelecterListView(RuntimeEnvironment.getApplication(), kinds[i], null);
            list.handler.sendEmptyMessage(4097);
            ShadowLooper.idleMainLooper();
            assertEquals("全部", ((SerchFilter) list.getAdapter().getItem(0)).name);
            assertEquals(sizes[i] + 1, list.getAdapter().getCount());
        }
    }
}
