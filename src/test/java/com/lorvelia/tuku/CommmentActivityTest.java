/*
 * Tests the comment screen for cases and topics against the local server. open builds the screen
 * with a type and an id and moves the main looper clock past the delayed first load; each test
 * then waits on the list's adapter count. The tests cover paging by a pull-up gesture and posting
 * a comment after the sign-in screen hands back a user. They also cover the count and position
 * returned on leaving, and the failure message when the server refuses a post. A fresh server is
 * started before each test.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.utile.LoginManager;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommmentActivityTest {
    /**
     * Path of the comment endpoint; server.last finds the latest request made to it, so its
     * parameters can be checked.
     */
    private static final String COMMENTS = "/mobileapp/comment.php";
    private AppServer server;

    @Before
    public void setUp() {
        server = AppServer.start();
    }

    @Test
    public void caseCommentsListAndPageOnPullUp() throws Exception {
        CommmentActivity comments = open("anli", "101");
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.mpulltolistview)).getRefreshableView();
        // The first page of case 101 gives 16 adapter rows, the refresh header included.
        Await.until(() -> list.getAdapter().getCount() == 16);
        assertEquals("101", server.last(COMMENTS).param("cid"));
        // Row 0 is the refresh header; the newest comes first.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("第20条评论", ((TextView) row.findViewById(R.id.content)).getText().toString());
        // Selecting the last row and waiting until the list cannot scroll further down puts the
        // list at its end, where the pull-up gesture loads more.
        list.setSelection(15);
        Await.until(() -> !list.canScrollVertically(1));
        pullUp(comments.findViewById(R.id.mpulltolistview));
        Await.until(() -> list.getAdapter().getCount() == 21);
        // The pull asks for page 2, and the adapter grows from 16 to 21 rows.
        assertEquals("2", server.last(COMMENTS).param("p"));
        assertEquals(View.GONE, comments.findViewById(R.id.nocommentinfo).getVisibility());
    }

    @Test
    public void postingAfterSignInIsStoredAndCounted() throws Exception {
        CommmentActivity comments = open("zhuanti", "7");
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.mpulltolistview)).getRefreshableView();
        // Topic 7 starts with 2 rows: the header and one comment.
        Await.until(() -> list.getAdapter().getCount() == 2);
        ((EditText) comments.findViewById(R.id.commentcontent)).setText("好看");
        // No user is signed in yet, so submitting starts the sign-in screen instead of posting.
        comments.findViewById(R.id.submit).performClick();
        Intent started = shadowOf(comments).getNextStartedActivity();
        assertEquals(To8toLoginActivity.class.getName(), started.getComponent().getClassName());
        To8toLoginActivity login = Robolectric.buildActivity(To8toLoginActivity.class, started).setup().get();
        ((EditText) login.findViewById(R.id.item_et_zh)).setText("xiaoming");
        ((EditText) login.findViewById(R.id.item_et_mm)).setText("123456");
        login.findViewById(R.id.btn_qd).performClick();
        Await.until(login::isFinishing);
        // The sign-in result is handed back under request code 2; the screen then posts the
        // pending text and adds it, which takes the count to 3.
        shadowOf(comments).receiveResult(started, 2, shadowOf(login).getResultIntent());
        Await.until(() -> list.getAdapter().getCount() == 3);
        AppServer.Request post = server.requests.stream().filter(r -> "add".equals(r.param("action"))).findFirst().get();
        // 2001 is the user id the server returns for this sign-in, and oid carries the topic id
        // from the intent.
        assertEquals("2001", post.param("uid"));
        assertEquals("7", post.param("oid"));
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("xiaoming", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals(LocalDate.now().toString(), ((TextView) row.findViewById(R.id.time)).getText().toString());
        comments.onBackPressed();
        assertEquals(2, shadowOf(comments).getResultCode());
        // On leaving, the count is the intent's commentnumber 5 plus the one new comment, giving
        // 6, and position 3 is returned unchanged.
        assertEquals(6, shadowOf(comments).getResultIntent().getIntExtra("count", 0));
        assertEquals(3, shadowOf(comments).getResultIntent().getIntExtra("position", 0));
    }

    @Test
    public void aRefusedPostClosesItsDialogAndSaysSo() throws Exception {
        // Storing a login beforehand lets submit post at once, without the sign-in screen.
        new LoginManager(RuntimeEnvironment.getApplication()).saveLogin("xiaoming&&2001");
        // The server holds no topic 99, so it refuses the comment.
        CommmentActivity comments = open("zhuanti", "99");
        ((EditText) comments.findViewById(R.id.commentcontent)).setText("好看");
        comments.findViewById(R.id.submit).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog is captured right after the click, and its closing marks the end of
        // the failed post.
        Await.until(() -> !progress.isShowing());
        assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds and starts the comment screen with position 3 and commentnumber 5, which the posting
     * test reads back on leaving.
     */
    private static CommmentActivity open(String type, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommmentActivity.class).putExtra("type", type)
                .putExtra("id", id).putExtra("position", 3).putExtra("commentnumber", 5);
        CommmentActivity comments = Robolectric.buildActivity(CommmentActivity.class, intent).setup().get();
        // The first page loads 400 ms after the screen starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return comments;
    }

    /**
     * Sends a down at y 400 and an up at y 100, a 300-pixel upward drag over 100 ms, with no move
     * events between them.
     */
    private static void pullUp(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
