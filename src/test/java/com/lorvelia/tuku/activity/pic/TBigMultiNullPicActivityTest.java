/*
 * Tests the viewer for a set that is already collected. A set with two pictures is saved, and the
 * sets from queryList are passed in as images, starting at index 0. The title and the position
 * count must show. The collect button must remove the set and its pictures, and after that the
 * activity must finish with RESULT_OK. A build with no extras must finish at once.
 */
package com.lorvelia.tuku.activity.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.db.MultiPicDao;
import com.lorvelia.tuku.db.SinglePicDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TBigMultiNullPicActivityTest {

    @Test
    public void showsTheCollectedSetAndReturnsOkWhenItWasUncollected() {
        AppServer.start();
        TMultiPic set = new TMultiPic();
        set.setOldcid("c9");
        set.setTitle("Loft");
        // Rows is set to 2 to match the two pictures saved below.
        set.setRows("2");
        new MultiPicDao().save(set);
        for (int i = 1; i <= 2; i++) {
            TSinglePic pic = new TSinglePic();
            pic.setPid("p9" + i);
            pic.setFilename("http://pic.homedeco.example/set/9/" + i + ".jpg");
            pic.setMultiPic(set);
            new SinglePicDao().save(pic);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBigMultiNullPicActivity.class)
                .putExtra("index", 0).putExtra("images", new ArrayList<>(new MultiPicDao().queryList()));
        TBigMultiNullPicActivity activity = Robolectric.buildActivity(TBigMultiNullPicActivity.class, intent).setup().get();
        assertEquals("Loft", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The count reads position over total, so the first of two pictures gives 1/2.
        assertEquals("1/2", ((TextView) activity.findViewById(R.id.tv_count)).getText().toString());

        // The set is already in the database, so this click uncollects it.
        activity.findViewById(R.id.btn_collect).performClick();
        assertFalse(new MultiPicDao().exists("c9"));
        // The 0 from deleteByColumn shows the set's pictures went with it.
        assertEquals(0, new SinglePicDao().deleteByColumn("multiPic_id", "c9"));
        activity.finish();
        // The result is OK because the set was removed; TBigSingleNullPicActivityTest shows an
        // untouched viewer returning RESULT_CANCELED.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Without pictures the page just closes.
        assertTrue(Robolectric.buildActivity(TBigMultiNullPicActivity.class).setup().get().isFinishing());
    }
}
