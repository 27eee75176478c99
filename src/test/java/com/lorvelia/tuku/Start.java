/*
 * Asserts nothing: it passes unless a call throws, and everything it learns goes to standard
 * output. The launcher is built with setup(), which takes it through create, start and resume.
 * Only then is its FlutterView asked for a reply on the channel, and the anonymous Result prints
 * whichever of its three callbacks is called.
 */
package com.lorvelia.tuku;

import com.lorvelia.server.AppServer;
import com.lorvelia.social.TSConstans;
import com.umeng.commonsdk.UMConfigure;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): starts the app-server stand-in, creates the Application and the launcher
 * (MainActivity) under Robolectric and prints what they set up and what the screen shows; then plays the Dart side
 * once on the launcher's channel.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        AppServer.start();
        // Robolectric creates the manifest's Application before the test body runs, so its class
        // can be printed here.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("MyApp.getInstance(): " + MyApp.getInstance());
        // These values are whatever the Application's startup left in UMConfigure's static fields.
        System.out.println("Umeng init: " + UMConfigure.context + ", device type " + UMConfigure.deviceType);
        System.out.println("TSConstans.WX_APPID: " + TSConstans.WX_APPID);
        System.out.println("Network: " + NetUtils.checkNetwork());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("Launcher: " + main.getClass().getName() + " (" + main.getTitle() + "), showing "
                + main.getFlutterView().getClass().getName() + " (blank: no Dart runs here)");
        // The method name is the constant METHOD_CHANNEL_NAME, sent with null arguments.
        main.getFlutterView().send(TBChannelConstants.CHANNEL, new MethodCall(TBChannelConstants.METHOD_CHANNEL_NAME, null),
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        System.out.println("Channel " + TBChannelConstants.CHANNEL + " answers "
                                + TBChannelConstants.METHOD_CHANNEL_NAME + ": " + result);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        System.out.println("error " + errorCode + " " + errorMessage);
                    }

                    @Override
                    public void notImplemented() {
                        // Printed when the call reaches no handler that implements it.
                        System.out.println("not implemented");
                    }
                });
    }
}
