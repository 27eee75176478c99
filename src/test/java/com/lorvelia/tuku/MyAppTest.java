/*
 * Checks the application's start-up and its network check under Robolectric. The first test reads
 * what MyApp set at start-up: the instance, WX_APPID, Umeng's context and the log from the X5 init
 * callback. The second test fakes the connectivity service's network info for each type and reads
 * NetUtils.checkNetwork's answer for Wi-Fi, mobile and none.
 */
package com.lorvelia.tuku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorvelia.social.TSConstans;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void startUpSetsInstanceKeysAndSdks() throws InterruptedException {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertSame(app, MyApp.getInstance());
        assertEquals("YOUR_WX_APP_ID", TSConstans.WX_APPID);
        assertSame(app, UMConfigure.context);
        // X5 answers the init callback that MyApp gave it (no core here, so "false").
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("x5").isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("x5 OnViewInitFinishedfalse", ShadowLog.getLogsForTag("x5").get(0).msg);
    }

    @Test
    public void checkNetworkAnswersWifiMobileOrNone() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, true);
        assertEquals(NetUtils.NETWORK_WIFI, NetUtils.checkNetwork());
        // Wi-Fi is marked disconnected before mobile is connected, so each check sees only one
        // connected type.
        setNetwork(cm, ConnectivityManager.TYPE_WIFI, false);
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(NetUtils.NETWORK_MOBILE, NetUtils.checkNetwork());
        setNetwork(cm, ConnectivityManager.TYPE_MOBILE, false);
        assertEquals(NetUtils.NO_NETWORK, NetUtils.checkNetwork());
    }

    /**
     * Replaces the shadow connectivity service's info for one network type with a connected or
     * disconnected entry; the other types keep what they had.
     */
    private static void setNetwork(ConnectivityManager cm, int type, boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(type, info);
    }
}
