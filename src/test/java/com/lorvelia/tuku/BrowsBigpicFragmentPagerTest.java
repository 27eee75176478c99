/*
 * Drives the full-screen picture pager against the local test server. The shared picture list is
 * seeded with the server's first page, and the pager opens at an index. The test then checks the
 * title counter, collecting, the comment round trip, loading the next page from the last picture,
 * and the count handed back on leaving. A second pager, opened from the favourites, reuses the
 * same shared list, now 40 long, and must not ask for more.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.api.DefineApi;
import com.lorvelia.tuku.api.WebUtils;
import com.lorvelia.tuku.bean.Xiaoguotu;
import com.lorvelia.tuku.utile.ShouCangutile;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BrowsBigpicFragmentPagerTest {

    /** The first page of the library, as the picture screens read it. */
    static List<Xiaoguotu> firstPage() throws Exception {
        // Asks for page 1 with 20 pictures in order 2, the same query the pager sends, and returns
        // the reply's content array as parsed by Gson, which reads only fields marked with
        // @Expose.
        String json = WebUtils.doGet(DefineApi.TUKU_URL, Map.of("p", "1", "pg", "20", "o", "2"));
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(
                new JSONObject(json).getJSONArray("content").toString(), new TypeToken<List<Xiaoguotu>>() {
                }.getType());
    }

    @Test
    public void opensAtTheIndexCollectsReturnsTheCommentCountAndLoadsOn() throws Exception {
        AppServer server = AppServer.start();
        // The pager reads its pictures from this shared application list and appends later pages
        // to it, so the list must be filled before the activity is built.
        To8toApplication.getInstance().xiaoguotus.addAll(firstPage());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowsBigpicFragmentPager.class)
                .putExtra("index", 3).putExtra("p", 1).putExtra("o", "2");
        BrowsBigpicFragmentPager pager = Robolectric.buildActivity(BrowsBigpicFragmentPager.class, intent).setup().get();
        // Index 3 is shown one-based over the list size: 3 + 1 over 20 gives "4/20".
        assertEquals("4/20", ((TextView) pager.findViewById(R.id.title_tv)).getText().toString());
        pager.findViewById(R.id.shoucanglayout).performClick();
        assertEquals("157", new ShouCangutile(pager).get().get(0).getId());
        pager.findViewById(R.id.tocomment).performClick();
        Intent comments = shadowOf(pager).getNextStartedActivity();
        assertEquals("157", comments.getStringExtra("id"));
        // The count comes back as the int 5 under request code 2; on leaving, the pager hands it
        // on as the string "5".
        shadowOf(pager).receiveResult(comments, 2, new Intent().putExtra("count", 5));
        ViewPager pages = pager.findViewById(R.id.pager);
        pages.setCurrentItem(19, false);
        // Moving to item 19, the last of 20, makes the pager fetch page 2 on its own thread, so
        // the test polls until the list reaches 40.
        Await.until(() -> To8toApplication.getInstance().xiaoguotus.size() == 40);
        assertEquals("2", server.last("/mobileapp/tuku.php").param("p"));
        pages.setCurrentItem(3, false);
        pager.onBackPressed();
        assertEquals("5", shadowOf(pager).getResultIntent().getStringExtra("count"));

        // Opened from the favourites, its last picture loads no further page.
        server.requests.clear();
        Intent collected = new Intent(RuntimeEnvironment.getApplication(), BrowsBigpicFragmentPager.class).putExtra("iscollect", true);
        pager = Robolectric.buildActivity(BrowsBigpicFragmentPager.class, collected).setup().get();
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(39, false);
        // A request would be made from another thread, and one that never comes cannot be awaited,
        // so the test sleeps and drains the main looper before checking that none was made.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertNull(server.last("/mobileapp/tuku.php"));
        assertEquals(40, To8toApplication.getInstance().xiaoguotus.size());
    }
}
