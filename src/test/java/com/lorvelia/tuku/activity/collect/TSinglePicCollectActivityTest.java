/*
 * Tests the screen of collected single pictures. Three pictures are saved, and the activity is
 * built over them. A tap on an item must open the single-picture viewer with the whole list and
 * the tapped index. A confirmed long press must delete a picture from both the database and the
 * grid.
 */
package com.lorvelia.tuku.activity.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.TBigSingleNullPicActivity;
import com.lorvelia.tuku.db.SinglePicDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TSinglePicCollectActivityTest {

    @Test
    public void opensAPictureInTheViewerAndDeletesOnLongPress() {
        AppServer.start();
        for (int i = 1; i <= 3; i++) {
            TSinglePic pic = new TSinglePic();
            pic.setFilename("http://pic.homedeco.example/single/" + i + ".jpg");
            // Each picture is saved as its copySelf result, with only the filename set.
            new SinglePicDao().save(pic.copySelf());
        }
        TSinglePicCollectActivity activity = Robolectric.buildActivity(TSinglePicCollectActivity.class).setup().get();
        ViewGroup columns = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gridview)).getChildAt(0);
        // Newest first, one column after the other: the second item heads the second column.
        ((ViewGroup) columns.getChildAt(1)).getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TBigSingleNullPicActivity.class.getName(), opened.getComponent().getClassName());
        // With three saved and newest first, index 1 is picture 2, which the filename check below
        // confirms.
        assertEquals(1, opened.getIntExtra("index", -1));
        // The viewer gets the whole list as a serializable extra, not just the tapped picture.
        List<?> images = (List<?>) opened.getSerializableExtra("images");
        assertEquals("http://pic.homedeco.example/single/2.jpg", ((TSinglePic) images.get(1)).getFilename());

        ((ViewGroup) columns.getChildAt(0)).getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // One of the three rows is gone.
        assertEquals(2, new SinglePicDao().queryAll().size());
        // The view leaves the grid too, so the item counts of the two columns add up to 2.
        assertEquals(2, ((ViewGroup) columns.getChildAt(0)).getChildCount() + ((ViewGroup) columns.getChildAt(1)).getChildCount());
    }
}
