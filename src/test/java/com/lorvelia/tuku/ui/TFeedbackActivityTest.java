/*
 * Drives the feedback screen against AppServer: it fills the content and phone fields, submits
 * through the menu, and checks that a ten-digit phone is refused with a toast before any request,
 * while an eleven-digit one is posted, finishes the screen and ends up in FeedbackRoutes.stored.
 */
package com.lorvelia.tuku.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lorvelia.server.AppServer;
import com.lorvelia.server.FeedbackRoutes;
import com.lorvelia.tuku.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TFeedbackActivityTest {

    /**
     * Sets both fields and then clicks the submit menu item through the activity's shadow, so each
     * call sends exactly the given pair.
     */
    private static void submit(TFeedbackActivity activity, String content, String phone) {
        ((EditText) activity.findViewById(R.id.feedback_content)).setText(content);
        ((EditText) activity.findViewById(R.id.feedback_phone)).setText(phone);
        shadowOf(activity).clickMenuItem(R.id.action_submit);
    }

    @Test
    public void refusesABadPhoneAndPostsAGoodForm() throws InterruptedException {
        AppServer server = AppServer.start();
        TFeedbackActivity activity = Robolectric.buildActivity(TFeedbackActivity.class).setup().get();
        assertNull(activity.findViewById(R.id.input_feedback));

        // 1381234567 has ten digits, one short of the eleven the toast asks for, so nothing may
        // reach /mobileapp/feedback.php.
        submit(activity, "Bigger pictures", "1381234567");
        assertEquals("请输入11位正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/mobileapp/feedback.php"));

        submit(activity, "Bigger pictures", "15912345678");
        // The post answers asynchronously. The loop polls up to 100 times, 50 ms apart (about 5
        // s), and idles the main looper each turn so that the reply's toast and finish can run.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Reads the newest entry because stored is static and never cleared, so it still holds
        // feedback from earlier tests in the same JVM.
        Map<String, String> stored = FeedbackRoutes.stored.get(FeedbackRoutes.stored.size() - 1);
        assertEquals("Bigger pictures", stored.get("content"));
        assertEquals("15912345678", stored.get("phone"));
    }
}
