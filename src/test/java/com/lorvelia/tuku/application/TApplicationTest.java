/*
 * Checks what the application does at start-up. It must register itself as the context returned by
 * both TApplication.getAppContext and MyApp.getInstance. It must also send a stats request to
 * /smallapp.php carrying the device's IMEI, model, OS release and package name.
 */
package com.lorvelia.tuku.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Build;

import com.lorvelia.server.AppServer;
import com.lorvelia.tuku.MyApp;
import com.lorvelia.tuku.util.DeviceInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TApplicationTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        // Before the Application is created, as the server is up before the app starts.
        server = AppServer.start();
    }

    @Test
    public void startUpSendsTheStatsPingWithTheDeviceValues() throws InterruptedException {
        TApplication app = (TApplication) RuntimeEnvironment.getApplication();
        // Both static getters must return the same object Robolectric created.
        assertSame(app, TApplication.getAppContext());
        assertSame(app, MyApp.getInstance());
        // Idling runs start-up work left on the main looper, which may start the request.
        ShadowLooper.idleMainLooper();
        AppServer.Request ping = null;
        // The wait polls up to 100 times, 50 ms apart, until the server has logged a request to
        // the path. It never idles the looper, since the request itself is sent off the main
        // thread.
        for (int i = 0; i < 100 && (ping = server.last("/smallapp.php")) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(ping);
        // The host is the one the app addressed, even though the local server answers the request.
        assertEquals("mobileapi.example", ping.host);
        // Appending "" turns the IMEI value into a String, the form that query parameters arrive
        // in.
        assertEquals(DeviceInfo.getImei(app) + "", ping.param("imei"));
        assertEquals(Build.MODEL, ping.param("model"));
        assertEquals(Build.VERSION.RELEASE, ping.param("os"));
        assertEquals(app.getPackageName(), ping.param("package"));
    }
}
