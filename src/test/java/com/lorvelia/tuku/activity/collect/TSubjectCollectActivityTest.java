/*
 * Tests the screen of favourite subjects. The two subjects are stored through FavoriteManager, not
 * the DAOs, and no local server is started. A tap must open the subject's page with a URL built
 * from its article id. A confirmed long press must drop the favourite and shrink the list.
 */
package com.lorvelia.tuku.activity.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.tuku.activity.subject.TSubjectInfoActivity;
import com.lorvelia.tuku.favorite.FavoriteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TSubjectCollectActivityTest {

    @Test
    public void opensASubjectsPageAndDeletesOnLongPress() {
        for (int i = 1; i <= 2; i++) {
            TSubject subject = new TSubject();
            subject.setArticle_id("a" + i);
            subject.setTitle("Subject " + i);
            new FavoriteManager().addFavorite(subject);
        }
        TSubjectCollectActivity activity = Robolectric.buildActivity(TSubjectCollectActivity.class).setup().get();
        ListView list = (ListView) activity.getListView();
        // populateItems makes the ListView create its child views, which the long press below
        // reads through getChildAt(0).
        shadowOf(list).populateItems();
        // Position 0 holds a2, the later of the two subjects added.
        shadowOf(list).performItemClick(0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TSubjectInfoActivity.class.getName(), opened.getComponent().getClassName());
        // The URL ends in the article id of the tapped subject, a2.
        assertEquals("http://mobileapi.example/smallapp.php?module=Album&action=Detail&version=2.0&android=1&id=a2",
                opened.getStringExtra("url"));

        // The long-press listener is called directly, with position 0 and id 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new FavoriteManager().hasArticle("a2"));
        // The adapter drops from 2 items to 1.
        assertEquals(1, list.getAdapter().getCount());
    }
}
