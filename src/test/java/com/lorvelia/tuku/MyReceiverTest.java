/*
 * Sends the app's receiver two JPush custom messages through the system broadcast path, then
 * inspects the notification it posted. Each message is a title and a url joined by '*', plus a
 * content type. The test reads the notification back by one fixed id and follows its pending
 * intent to the activity, the int type code, a flag and the url that intent carries.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void topicMessagePostsANoticeThatOpensTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // Two topics in a row: the notice opens the second.
        for (String id : new String[] {"6", "7"}) {
            app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_MESSAGE, "新专题*http://www.gallery-app.example/mobileapp/zhuanti.php?id=" + id)
                    .putExtra(JPushInterface.EXTRA_CONTENT_TYPE, "1012"));
            // Delivers the queued broadcast on the main looper before the next one is sent, so the
            // two messages are handled in order.
            ShadowLooper.idleMainLooper();
        }
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notice = shadowOf(manager).getNotification(19891029);
        assertEquals("新专题", notice.tickerText.toString());
        Intent opens = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(1012, opens.getIntExtra("typecode", 0));
        assertTrue(opens.getBooleanExtra("notifi", false));
        assertEquals("http://www.gallery-app.example/mobileapp/zhuanti.php?id=7", opens.getStringExtra("url"));
    }
}
