/*
 * Tests that each push action the receiver maps reaches its handler. The test sends one broadcast
 * for each of four actions and hands an intent with no extras straight to TPushMananger. It then
 * compares, in order, every message logged under the tag su with six expected strings. Any handler
 * that logs more or less fails the test.
 */
package com.lorvelia.tuku.push;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class TPushManangerTest {

    @Test
    public void eachMappedPushActionReachesItsHandler() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "新图")
                .putExtra("cn.jpush.android.ALERT", "客厅"));
        // A custom message carries its title and body in the TITLE and MESSAGE fields.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra("cn.jpush.android.TITLE", "公告").putExtra("cn.jpush.android.MESSAGE", "更新"));
        // A connection change carries a boolean, logged as true.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_CONNECTION_CHANGE).putExtra("cn.jpush.android.CONNECTION_CHANGE", true));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "专题")
                .putExtra("cn.jpush.android.EXTRA", "{}"));
        // Idling delivers all four broadcasts in the order they were sent.
        ShadowLooper.idleMainLooper();
        // Without extras an intent reaches no handler (handed to this receiver alone: the older MyReceiver hears the
        // same actions).
        new TPushMananger().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED));
        // Only the message text is compared; log levels and times are ignored.
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("su")) {
            logged.add(item.msg);
        }
        // The first message is logged before any broadcast arrives. The next four follow the
        // broadcasts in the order sent, and the opened notification prints null as its second
        // value. The last message comes from the intent with no extras.
        assertEquals(List.of("初始化广播的注册！", "收到通知：新图 客厅", "收到自定义消息：公告 更新", "推送连接：true",
                "打开通知：专题 null", "参数为null的意图"), logged);
    }
}
