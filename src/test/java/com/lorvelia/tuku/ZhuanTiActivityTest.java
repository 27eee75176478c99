/*
 * Exercises the topic list and topic detail screens against an AppServer started before each test.
 * The list test loads the first page, pulls up for page 2, and lets a refresh fail. It then checks
 * that the next pull-up still asks for page 3 before opening a topic. The detail tests post
 * comments as a saved login: once refused by the server, once with requests made to fail, and once
 * successfully, then they check favourites and sharing. A notice-style detail opened only by URL
 * must still close on back when its topic never loaded.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.bean.ZhuanTi;
import com.lorvelia.tuku.utile.Confing;
import com.lorvelia.tuku.utile.LoginManager;
import com.lorvelia.tuku.utile.ShouCangutile;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuanTiActivityTest {
    /**
     * The server started in setUp. The list test starts another one later without keeping it, and
     * goes on reading this instance's recorded requests.
     */
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @Test
    public void topicsListPageAndOpen() throws Exception {
        ZhuanTiActivity topics = Robolectric.setupActivity(ZhuanTiActivity.class);
        // Advances the main looper's clock by 400 ms, so that delayed work the list screen
        // scheduled at start gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ListView list = ((PullToRefreshListView) topics.findViewById(R.id.mpulltolistview)).getRefreshableView();
        // Row 0 is the refresh header: the topics are rows 1 to 25.
        Await.until(() -> list.getAdapter().getCount() == 26);
        // Row 25 is the last topic of page 1 (rows 1 to 25 come after the header). Waiting until
        // the list cannot scroll further down makes sure it sits at the bottom before the pull-up.
        list.setSelection(25);
        Await.until(() -> !list.canScrollVertically(1));
        long now = SystemClock.uptimeMillis();
        // A press at y 400 released at y 100 is a 300-pixel upward drag at the bottom of the list,
        // which is the pull-up that loads the next page. The rows growing from 26 to 31 means page
        // 2 brought five topics.
        topics.findViewById(R.id.mpulltolistview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 400, 0));
        topics.findViewById(R.id.mpulltolistview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, 100, 0));
        Await.until(() -> list.getAdapter().getCount() == 31);
        assertEquals("2", server.last("/mobileapp/zhuanti.php").param("p"));
        // A refresh (pull-down) that fails keeps the two pages: the next pull-up asks for page 3.
        System.setProperty("http.proxyPort", "1");
        topics.loaddata("1");
        Await.until(() -> !((PullToRefreshListView) topics.findViewById(R.id.mpulltolistview)).isRefreshing());
        AppServer.start();
        topics.loaddata("2");
        Await.until(() -> server.last("/mobileapp/zhuanti.php") != null);
        assertEquals("3", server.last("/mobileapp/zhuanti.php").param("p"));
        // Position 7 counts the header as row 0, so it is the seventh topic, whose id is "7" and
        // whose title is "专题7".
        list.performItemClick(null, 7, 7);
        Intent detail = shadowOf(topics).getNextStartedActivity();
        assertEquals("7", detail.getStringExtra("id"));
        assertEquals("专题7", ((ZhuanTi) detail.getSerializableExtra("zhuanti")).getTitle());
    }

    @Test
    public void detailClosesItsDialogWhenAPostFailsAndANoticeClosesBeforeItsTopicLoads() throws Exception {
        // The login string carries the user id after the && separator; the successful post in the
        // last test sends 2001 as uid.
        new LoginManager(RuntimeEnvironment.getApplication()).saveLogin("xiaoming&&2001");
        // The server holds no topic 99, so it refuses the comment.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiDetailActivity.class)
                .putExtra("zhuanti", new ZhuanTi("99", "专题99", "http://pic.gallery.example/zhuanti/9.jpg", "0"));
        ZhuanTiDetailActivity detail = Robolectric.buildActivity(ZhuanTiDetailActivity.class, intent).setup().get();
        ((EditText) detail.findViewById(R.id.commentcontent)).setText("不错");
        detail.findViewById(R.id.submit).performClick();
        // The dialog is taken right after the click, while the post is running, so the wait
        // watches that same dialog close once the reply comes back.
        Dialog refused = ShadowDialog.getLatestDialog();
        Await.until(() -> !refused.isShowing());
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
        // With the network down a post's dialog closes too, and back closes a notice's page whose topic never came.
        System.setProperty("http.proxyPort", "1");
        detail.findViewById(R.id.submit).performClick();
        Dialog failed = ShadowDialog.getLatestDialog();
        Await.until(() -> !failed.isShowing());
        ZhuanTiDetailActivity notice = Robolectric.buildActivity(ZhuanTiDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ZhuanTiDetailActivity.class).putExtra("notifi", true)
                        .putExtra("url", "http://www.gallery-app.example/mobileapp/galleryalbum.php?id=9")).setup().get();
        // The notice page gets only a URL and no topic object. Its load failing shows "加载失败", and
        // back must still finish it.
        Await.until(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));
        notice.onBackPressed();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void detailPostsACommentAddsAFavouriteAndShares() throws Exception {
        new LoginManager(RuntimeEnvironment.getApplication()).saveLogin("xiaoming&&2001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiDetailActivity.class)
                .putExtra("zhuanti", new ZhuanTi("9", "专题9", "http://pic.gallery.example/zhuanti/9.jpg", "0"));
        ZhuanTiDetailActivity detail = Robolectric.buildActivity(ZhuanTiDetailActivity.class, intent).setup().get();
        ((EditText) detail.findViewById(R.id.commentcontent)).setText("不错");
        detail.findViewById(R.id.submit).performClick();
        TextView number = detail.findViewById(R.id.pinglunnumber);
        Await.until(() -> "1".equals(number.getText().toString()));
        assertEquals("2001", server.last("/mobileapp/comment.php").param("uid"));
        detail.findViewById(R.id.shoucanglayout).performClick();
        // The lookup topic carries only the id "9", so finding it shows that matching needs no
        // more than the id.
        assertTrue(new ShouCangutile(detail).hascollectzhuti(new ZhuanTi("9", null, null, null)));
        detail.findViewById(R.id.sharelayout).performClick();
        // Lets the pending fragment transaction run, so the share dialog is attached and can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        SNSSelectFragMentDialog dialog = (SNSSelectFragMentDialog) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.sns_sina).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(SNSPushActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Confing.SHARE_TYPE_SINA, share.getIntExtra(Confing.SHARE_TYPE, 0));
        // The share text is a fixed question followed by the topic title, here "专题9".
        assertEquals("这套装修案例怎么样?专题9", share.getStringExtra("text"));
    }
}
