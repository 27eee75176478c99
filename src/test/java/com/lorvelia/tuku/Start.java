package com.lorvelia.tuku;

import com.lorvelia.server.AppServer;
import com.lorvelia.social.TSConstans;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the app-server stand-in, creates the Application under Robolectric and prints
 * what it set up.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AppServer.start();
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("MyApp.getInstance(): " + MyApp.getInstance());
        System.out.println("Umeng init: " + UMConfigure.context + ", device type " + UMConfigure.deviceType);
        System.out.println("TSConstans.WX_APPID: " + TSConstans.WX_APPID);
        System.out.println("Network: " + NetUtils.checkNetwork());
    }
}
