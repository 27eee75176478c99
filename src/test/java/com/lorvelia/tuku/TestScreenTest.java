/*
 * Opens the app's activity named Test and waits until its zoomable view holds a decoded bitmap and
 * the image request has reached AppServer.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import com.lorvelia.server.AppServer;
import com.polites.android.GestureImageView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The Test screen: one zoomable picture fetched from its url. */
@RunWith(RobolectricTestRunner.class)
public class TestScreenTest {

    /**
     * Fully qualified, since the app's activity named Test in this package hides the JUnit
     * annotation's simple name.
     */
    @org.junit.Test
    public void showsItsImage() throws Exception {
        AppServer server = AppServer.start();
        com.lorvelia.tuku.Test screen = Robolectric.setupActivity(Test.class);
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The content frame's first child must be the GestureImageView itself.
        GestureImageView image = (GestureImageView) content.getChildAt(0);
        Await.until(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(server.last("/it/u=1235964782,749254291&fm=58") != null);
    }
}
