/*
 * Checks the favourites screen's three category rows and their counts. It first stores two single
 * pictures and one subject, then opens the subject row.
 */
package com.lorvelia.tuku.activity.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.db.SinglePicDao;
import com.lorvelia.tuku.favorite.FavoriteManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TCollectActivityTest {

    @Test
    public void showsTheThreeCountsAndOpensACategory() throws InterruptedException {
        // Two pictures with different file names are saved through the DAO, and the first category
        // must count both.
        for (int i = 1; i <= 2; i++) {
            TSinglePic pic = new TSinglePic();
            pic.setFilename("http://pic.homedeco.example/single/" + i + ".jpg");
            new SinglePicDao().save(pic.copySelf());
        }
        TSubject subject = new TSubject();
        subject.setArticle_id("a1");
        new FavoriteManager().addFavorite(subject);

        TCollectActivity activity = Robolectric.buildActivity(TCollectActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.activity_collect_listView);
        // Counts are filled in after start. This polls up to 100 times, 20 ms apart, until the
        // first row's count is set, running main-looper tasks between checks.
        for (int i = 0; i < 100 && activity.items.get(0).getCollectCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(list).populateItems();
        assertEquals(3, list.getChildCount());
        // Expected counts per row: the 2 single pictures, none in the middle category, and the 1
        // subject.
        long[] counts = {2, 0, 1};
        for (int i = 0; i < 3; i++) {
            assertEquals(counts[i], activity.items.get(i).getCollectCount());
            // Child 1 of each row view is taken as the count label and compared against the
            // model's count.
            TextView count = (TextView) ((android.view.ViewGroup) list.getChildAt(i)).getChildAt(1);
            assertEquals(String.valueOf(counts[i]), count.getText().toString());
        }
        // Row 2 holds the subject count, and clicking it must open the subject favourites screen.
        shadowOf(list).performItemClick(2);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TSubjectCollectActivity.class.getName(), opened.getComponent().getClassName());
    }
}
