/*
 * Checks the settings screen: the cache size shown for a file placed in the cache directory, and
 * clearing that cache. It also checks the page each row opens, the start of the feedback agent,
 * and rating, which needs a market app that can be resolved.
 */
package com.lorvelia.tuku.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.lorvelia.tuku.R;
import com.lorvelia.tuku.activity.collect.TCollectActivity;
import com.lorvelia.tuku.activity.web.TWebActivity;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TSettingActivityTest {

    /**
     * Polls up to 100 times, 20 ms apart (about 2 s), running main-looper tasks so a size computed
     * off the main thread can reach the text view.
     */
    private static void waitFor(TextView text, String expected) throws InterruptedException {
        for (int i = 0; i < 100 && !text.getText().toString().equals(expected); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, text.getText().toString());
    }

    @Test
    public void showsAndClearsTheCacheAndOpensEachPage() throws Exception {
        // Built without setup only to get a context whose cache directory can be filled before the
        // real activity computes its size.
        TSettingActivity activity = Robolectric.buildActivity(TSettingActivity.class).get();
        try (FileOutputStream out = new FileOutputStream(new File(activity.getCacheDir(), "img.png"))) {
            // 1536 bytes is 1536 / 1024 = 1.5 KB, which is shown as "1.50K".
            out.write(new byte[1536]);
        }
        activity = Robolectric.buildActivity(TSettingActivity.class).setup().get();
        assertEquals("版本 1.0", ((TextView) activity.findViewById(R.id.text_version)).getText().toString());
        TextView size = (TextView) activity.findViewById(R.id.text_cache_size);
        waitFor(size, "1.50K");
        activity.findViewById(R.id.layout_cache).performClick();
        waitFor(size, "0B");

        activity.findViewById(R.id.layout_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(TWebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于我们", about.getStringExtra("title"));
        activity.findViewById(R.id.layout_recommend).performClick();
        assertEquals("推荐应用", shadowOf(activity).getNextStartedActivity().getStringExtra("title"));
        activity.findViewById(R.id.layout_collect).performClick();
        assertEquals(TCollectActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.layout_feedback).performClick();
        // FeedbackAgent.started must hold the settings activity itself, showing that the feedback
        // row passed it to the agent.
        assertSame(activity, FeedbackAgent.started);

        // With no activity able to handle the market intent, the row only shows a toast.
        activity.findViewById(R.id.layout_rate).performClick();
        assertEquals("没有安装应用市场", ShadowToast.getTextOfLatestToast());
        Intent market = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=com.lorvelia.tuku"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new android.content.pm.ActivityInfo();
        store.activityInfo.packageName = "store.example";
        store.activityInfo.name = "Store";
        // Registers a handler for an intent equal to the one the row builds. The second click can
        // then start it, and the started intent carries the market URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
        activity.findViewById(R.id.layout_rate).performClick();
        assertEquals("market://details?id=com.lorvelia.tuku",
                shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
