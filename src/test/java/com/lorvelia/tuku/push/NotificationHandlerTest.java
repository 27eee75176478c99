/*
 * Tests that opening a push notification which carries a URL leads to that page. The
 * notification-opened broadcast must start TMainActivity first. Once built with that intent,
 * TMainActivity must start TPushWebActivity with the URL from the EXTRA JSON and the
 * notification's title.
 */
package com.lorvelia.tuku.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lorvelia.tuku.activity.TMainActivity;
import com.lorvelia.tuku.activity.web.TPushWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class NotificationHandlerTest {

    @Test
    public void anOpenedNotificationWithAUrlOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        // The URL lives inside the JSON string of the EXTRA field, not in a field of its own.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新专题")
                .putExtra("cn.jpush.android.EXTRA", "{\"url\":\"http://www.example/subject/7.html\"}"));
        // Idling delivers the broadcast to its receivers.
        ShadowLooper.idleMainLooper();
        // Before the main screen is up, the page opens through it.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(TMainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is built from the intent it was started with, so it can pass the page
        // on.
        TMainActivity screen = Robolectric.buildActivity(TMainActivity.class, main).setup().get();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(TPushWebActivity.class.getName(), page.getComponent().getClassName());
        // The URL is taken out of the JSON as it stands.
        assertEquals("http://www.example/subject/7.html", page.getStringExtra("url"));
        // The page's title is the notification's title.
        assertEquals("新专题", page.getStringExtra("title"));
    }
}
