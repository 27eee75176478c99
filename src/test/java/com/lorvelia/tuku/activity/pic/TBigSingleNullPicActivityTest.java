/*
 * Tests the viewer for collected single pictures. It covers both of its results and the case of no
 * extras. Two pictures are saved and passed in at index 1. Closing without a change must give
 * RESULT_CANCELED. Uncollecting the shown picture must give RESULT_OK.
 */
package com.lorvelia.tuku.activity.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lorvelia.api.entity.picture.TSinglePic;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.db.SinglePicDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TBigSingleNullPicActivityTest {

    @Test
    public void returnsOkOnlyWhenAPictureWasUncollected() {
        AppServer.start();
        for (int i = 1; i <= 2; i++) {
            TSinglePic pic = new TSinglePic();
            pic.setFilename("http://pic.homedeco.example/single/" + i + ".jpg");
            new SinglePicDao().save(pic.copySelf());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TBigSingleNullPicActivity.class)
                .putExtra("index", 1).putExtra("images", new ArrayList<>(new SinglePicDao().queryList()));
        TBigSingleNullPicActivity untouched = Robolectric.buildActivity(TBigSingleNullPicActivity.class, intent).setup().get();
        untouched.finish();
        // With no change the result stays at RESULT_CANCELED, the default for an Activity.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(untouched).getResultCode());

        // A fresh activity is built so that nothing from the first one carries over.
        TBigSingleNullPicActivity activity = Robolectric.buildActivity(TBigSingleNullPicActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_collect).performClick();
        // In the order queryList returns, index 1 is the picture with filename 1.jpg, and exists
        // looks it up by that filename.
        assertFalse(new SinglePicDao().exists("http://pic.homedeco.example/single/1.jpg"));
        activity.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Without pictures the page just closes.
        assertTrue(Robolectric.buildActivity(TBigSingleNullPicActivity.class).setup().get().isFinishing());
    }
}
