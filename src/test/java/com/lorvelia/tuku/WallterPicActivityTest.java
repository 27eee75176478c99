package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.origamilabs.library.views.StaggeredGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallterPicActivityTest {

    @Test
    public void newestTabShowsTheServersPicturesAndPagesOn() throws Exception {
        AppServer server = AppServer.start();
        WallterPicActivity wallpapers = Robolectric.setupActivity(WallterPicActivity.class);
        StaggeredGridView grid = wallpapers.findViewById(R.id.staggeredGridView1);
        Await.until(() -> grid.findViewById(R.id.img) != null && shown(wallpapers) == 30);
        grid.scrollTo(0, 100000);
        Await.until(() -> shown(wallpapers) == 60);
        assertEquals(1, server.requests.stream().filter(r -> "2".equals(r.param("o")) && "2".equals(r.param("p"))).count());
        // The newest first: the first item opens the pager on the newest picture.
        ((android.view.View) grid.findViewById(R.id.img).getParent()).performClick();
        Xiaoguotu first = To8toApplication.getInstance().xiaoguotus.get(0);
        assertEquals("/tuku/160.jpg", first.getFilename());
    }

    private static int shown(WallterPicActivity wallpapers) {
        StaggeredGridView grid = wallpapers.findViewById(R.id.staggeredGridView1);
        int count = 0;
        android.view.ViewGroup columns = (android.view.ViewGroup) ((android.view.ViewGroup) grid.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < columns.getChildCount(); i++) {
            count += ((android.view.ViewGroup) columns.getChildAt(i)).getChildCount();
        }
        return count;
    }
}
