/*
 * Checks the feedback form's input checks and its submission. The submit helper fills both fields
 * and taps the menu's submit action. Two bad inputs must only show a toast and send nothing. A
 * valid pair must reach the server, show success and close the screen, and the last stored record
 * must hold both values.
 */
package com.lorvelia.tuku.activity;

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
     * Each call overwrites both fields before tapping submit, so each submission is judged only on
     * its own two arguments.
     */
    private static void submit(TFeedbackActivity activity, String feedback, String phone) {
        ((EditText) activity.findViewById(R.id.input_feedback)).setText(feedback);
        ((EditText) activity.findViewById(R.id.input_phone)).setText(phone);
        shadowOf(activity).clickMenuItem(R.id.action_submit);
    }

    @Test
    public void refusesEmptyTextAndBadPhoneAndPostsAValidForm() throws InterruptedException {
        AppServer server = AppServer.start();
        TFeedbackActivity activity = Robolectric.buildActivity(TFeedbackActivity.class).setup().get();
        assertNull(activity.findViewById(R.id.feedback_content));

        submit(activity, "", "13812345678");
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        // Both phone numbers have 11 digits, yet 128... is refused while 138... is accepted, so
        // the check looks at more than the length.
        submit(activity, "More pictures", "12812345678");
        assertEquals("请输入11位正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("/mobileapp/feedback.php"));

        submit(activity, "More pictures", "13812345678");
        // Polls up to 100 times, 50 ms apart (about 5 s), running main-looper tasks each time so
        // the reply from the background request can be handled.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(activity.isFinishing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> stored = FeedbackRoutes.stored.get(FeedbackRoutes.stored.size() - 1);
        assertEquals("More pictures", stored.get("content"));
        assertEquals("13812345678", stored.get("phone"));
    }
}
