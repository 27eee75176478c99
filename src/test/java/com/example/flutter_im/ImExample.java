/*
 * Runs under Robolectric with the same three plug-ins the tests use: the RongCloud wrapper,
 * FlutterImPlugin and FlowImPlugin. It sends initRongPush, registerCustomMessage,
 * registerCustomMessages and connect in that order, printing each reply. Then it prints how many
 * message classes the wrapper holds and the full name of each. Nothing is asserted; the output
 * goes to standard out for reading.
 */
package com.example.flutter_im;

import cn.rongcloud.im.wrapper.flutter.RCIMWrapperPlugin;

import com.lorvelia.flow_im.FlowImPlugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel.Result;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The IM plug-ins' example (README): plays the Flutter host. It creates the engine stand-in, adds the RongCloud
 * wrapper, FlutterImPlugin and FlowImPlugin, sends the Dart side's calls and prints each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ImExample {

    @Test
    public void run() {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // Kept in a local so its message-class list can be printed at the end.
        RCIMWrapperPlugin wrapper = new RCIMWrapperPlugin();
        engine.getPlugins().add(wrapper);
        engine.getPlugins().add(new FlutterImPlugin());
        engine.getPlugins().add(new FlowImPlugin());
        send(engine, "flutter_im", "initRongPush");
        send(engine, "flutter_im", "registerCustomMessage");
        send(engine, "flow_im", "registerCustomMessages");
        // flutter_im does not handle connect, so this line prints "not implemented", as
        // IMPluginsTest also expects.
        send(engine, "flutter_im", "connect");
        // Read after both registrations have run, so the list reflects their combined effect.
        System.out.println("Wrapper's message classes: " + wrapper.engine.messageContentClassList.size());
        for (Class<?> c : wrapper.engine.messageContentClassList) {
            System.out.println("  " + c.getName());
        }
    }

    private static void send(FlutterEngine engine, String channel, String method) {
        // Output is printed inside the callbacks, so a call whose reply never comes prints
        // nothing.
        engine.getDartExecutor().send(channel, new MethodCall(method, null), new Result() {
            @Override
            public void success(Object result) {
                System.out.println(channel + " " + method + " -> success \"" + result + "\"");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                System.out.println(channel + " " + method + " -> error " + errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                System.out.println(channel + " " + method + " -> not implemented");
            }
        });
    }
}
