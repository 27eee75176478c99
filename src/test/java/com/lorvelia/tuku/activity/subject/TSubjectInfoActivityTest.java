/*
 * Tests the subject detail page. It loads the passed URL in a WebView and toggles the favourite
 * together with its icon. It opens a tapped image through the script bridge, and its OK button
 * closes the page with RESULT_OK. The image list comes from the page's script through the bridge's
 * imgList, and imageClick uses an index into that list. When a later page sends its own list, the
 * earlier list no longer counts.
 */
package com.lorvelia.tuku.activity.subject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.pic.TCommBigPicActivity;
import com.lorvelia.tuku.favorite.FavoriteManager;
import com.lorvelia.tuku.util.ViewBigImgHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TSubjectInfoActivityTest {

    @Test
    public void loadsTogglesTheFavouriteAndOpensATappedImage() {
        TSubject subject = new TSubject();
        subject.setArticle_id("a42");
        subject.setTitle("Small kitchens");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TSubjectInfoActivity.class)
                .putExtra("title", "Small kitchens").putExtra("url", "http://m.homedeco.example/a42.html")
                .putExtra("obj", subject);
        ActivityController<TSubjectInfoActivity> controller = Robolectric.buildActivity(TSubjectInfoActivity.class, intent);
        TSubjectInfoActivity activity = controller.setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        ShadowWebView web = shadowOf(webView);
        // The URL passed as the extra is loaded as it stands.
        assertEquals("http://m.homedeco.example/a42.html", web.getLastLoadedUrl());

        ImageView favorite = activity.findViewById(R.id.btnFavorite);
        favorite.performClick();
        // The first press stores the subject as a favourite, keyed by article_id.
        assertTrue(new FavoriteManager().hasArticle("a42"));
        assertEquals(R.drawable.icon_list_collect_light, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        favorite.performClick();
        // The second press removes the favourite again.
        assertFalse(new FavoriteManager().hasArticle("a42"));
        assertEquals(R.drawable.icon_list_collect, shadowOf(favorite.getDrawable()).getCreatedFromResId());

        // Both the page's client (progress bar hidden) and the helper's (script run) take the finished page.
        web.getWebViewClient().onPageFinished(webView, "http://m.homedeco.example/a42.html");
        assertEquals(View.GONE, activity.findViewById(R.id.web_progress).getVisibility());
        // The last load is now a javascript: URL, which shows the script was injected into the
        // finished page.
        assertTrue(web.getLastLoadedUrl().startsWith("javascript:"));
        // The page's script reaches this bridge under the name subject; here the test calls it
        // directly.
        ViewBigImgHelper.JSInterface bridge = (ViewBigImgHelper.JSInterface) web.getJavascriptInterface("subject");
        // Each URL ends with ';', and the trailing one adds no empty entry, as the two-item list
        // checked below shows.
        bridge.imgList("http://pic.homedeco.example/1.jpg;http://pic.homedeco.example/2.jpg;");
        // Index 1 points to the second URL of the list just sent.
        bridge.imageClick(1);
        // Idling runs any main-looper work the bridge call left before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TCommBigPicActivity.class.getName(), opened.getComponent().getClassName());
        // The viewer gets the index that was clicked, unchanged.
        assertEquals(1, opened.getIntExtra("index", -1));
        assertEquals(Arrays.asList("http://pic.homedeco.example/1.jpg", "http://pic.homedeco.example/2.jpg"),
                opened.getStringArrayListExtra("imageUrls"));
        // The next page lists its own images only.
        bridge.imgList("http://pic.homedeco.example/3.jpg;");
        // Index 0 now means the first URL of the new, one-item list.
        bridge.imageClick(0);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("http://pic.homedeco.example/3.jpg"),
                shadowOf(activity).getNextStartedActivity().getStringArrayListExtra("imageUrls"));

        // The OK button sets RESULT_OK on the way out.
        activity.findViewById(R.id.btnOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
