/*
 * Stores two favourites and opens the favourites screen. It then checks tab switching, opening a
 * picture into the big-picture pager, and deleting through the long-press dialog. The pictures
 * come from AppServer's first page, and the deletion is confirmed by reading ShouCangutile again.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.ShouCangutile;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShoucangActivitysTest {

    @Test
    public void favouritesListOpenAndDelete() throws Exception {
        AppServer.start();
        List<Xiaoguotu> pictures = BrowsBigpicFragmentPagerTest.firstPage();
        ShouCangutile favourites = new ShouCangutile(To8toApplication.getInstance());
        favourites.add(pictures.get(1));
        // Picture 0 is stored last, and it is the one the first list item opens and then deletes.
        favourites.add(pictures.get(0));
        ShoucangActivitys screen = Robolectric.setupActivity(ShoucangActivitys.class);
        ShadowLooper.idleMainLooper();
        // To the topics and straight back: the indicator ends on the pictures' tab.
        screen.findViewById(R.id.zhuanti).performClick();
        screen.findViewById(R.id.tupian).performClick();
        // A second of looper time lets the indicator's movement finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.tupian)).getCurrentTextColor());
        // findViewById returns the first match in view order, so this is the first item's row.
        View item = (View) screen.findViewById(R.id.pinglunnumber).getParent();
        item.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(BrowsBigpicFragmentPager.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("fromshoucang", false));
        // Opening fills the application's xiaoguotus with both favourites, the opened one first.
        assertEquals(pictures.get(0).getFilename(), To8toApplication.getInstance().xiaoguotus.get(0).getFilename());
        assertEquals(2, To8toApplication.getInstance().xiaoguotus.size());
        item.performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, favourites.get().size());
        assertEquals(pictures.get(1).getFilename(), favourites.get().get(0).getFilename());
    }
}
