/*
 * Tests the general image viewer with no server at all. Three small PNGs are written to temp
 * files, and their file: URIs are passed as imageUrls with index 2. The pager must hold three
 * pages, start on the last one and load its image. A tap on the close area must finish the
 * activity.
 */
package com.lorvelia.tuku.activity.pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorvelia.tuku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TCommBigPicActivityTest {

    @Test
    public void showsTheImagesAtTheIndexAndClosesOnTheCloseArea() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = File.createTempFile("pic" + i, ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The bitmaps are 4, 5 and 6 pixels wide, so no two files are the same.
                Bitmap.createBitmap(4 + i, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // A file: URI lets the viewer load a local file in place of a web address.
            urls.add(file.toURI().toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TCommBigPicActivity.class)
                .putStringArrayListExtra("imageUrls", urls).putExtra("index", 2);
        TCommBigPicActivity activity = Robolectric.buildActivity(TCommBigPicActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // The pager starts on the index passed in, the last of the three.
        assertEquals(2, pager.getCurrentItem());
        ImageView page = pager.findViewWithTag("GestureImageView2");
        // The wait polls up to 50 times, 50 ms apart (about 2.5 s), idling the main looper each
        // time.
        for (int i = 0; i < 50 && page.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(page.getDrawable());
        // Tapping the close area ends the activity.
        activity.findViewById(R.id.close_area).performClick();
        assertTrue(activity.isFinishing());
    }
}
