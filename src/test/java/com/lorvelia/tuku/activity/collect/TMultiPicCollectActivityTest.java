/*
 * Tests the screen of collected picture sets from start to end. Two sets, each with one picture,
 * are saved through the DAOs before the activity is built. A tap on the first grid item must start
 * the multi-set viewer at index 0. A long press, once its dialog is confirmed, must remove that
 * set and its picture from the database. Items are reached through the grid's first child, whose
 * children are the columns, each holding item views.
 */
package com.lorvelia.tuku.activity.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.lorvelia.api.entity.picture.TMultiPic;
import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.TBigMultiNullPicActivity;
import com.lorvelia.tuku.db.MultiPicDao;
import com.lorvelia.tuku.db.SinglePicDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TMultiPicCollectActivityTest {

    @Test
    public void opensASetInTheViewerAndDeletesItWithItsPicturesOnLongPress() {
        AppServer.start();
        for (int s = 1; s <= 2; s++) {
            TMultiPic set = new TMultiPic();
            // The oldcid acts as the set's key: exists and deleteByColumn below look the set up as
            // "c2".
            set.setOldcid("c" + s);
            set.setRows("1");
            new MultiPicDao().save(set);
            TSinglePic pic = new TSinglePic();
            pic.setPid("p" + s);
            pic.setFilename("http://pic.homedeco.example/set/" + s + "/1.jpg");
            // Linking each picture to its set is what lets the later check find it by the
            // multiPic_id column.
            pic.setMultiPic(set);
            new SinglePicDao().save(pic);
        }
        TMultiPicCollectActivity activity = Robolectric.buildActivity(TMultiPicCollectActivity.class).setup().get();
        ViewGroup columns = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gridview)).getChildAt(0);
        ((ViewGroup) columns.getChildAt(0)).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TBigMultiNullPicActivity.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes the check fail when the extra is missing.
        assertEquals(0, opened.getIntExtra("index", -1));

        // Newest first: the first item is set c2.
        ((ViewGroup) columns.getChildAt(0)).getChildAt(0).performLongClick();
        // The long press only opens a confirm dialog; the delete runs from its positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs any work the click left on the main looper, so the database checks below see
        // its result.
        ShadowLooper.idleMainLooper();
        assertFalse(new MultiPicDao().exists("c2"));
        // deleteByColumn returns the count of removed rows, so 0 shows the set's picture was
        // already gone.
        assertEquals(0, new SinglePicDao().deleteByColumn("multiPic_id", "c2"));
        // Only set c1 is left.
        assertEquals(1, new MultiPicDao().queryAll().size());
    }
}
