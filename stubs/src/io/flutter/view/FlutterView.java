package io.flutter.view;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessengerRouter;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for Flutter's v1 FlutterView: the view a FlutterActivity shows (blank, as no Dart runs here) and the
 * BinaryMessenger of its channels, which hands calls to the channel table in MessengerRouter.
 */
public class FlutterView extends View implements BinaryMessenger {
    private final MessengerRouter router = new MessengerRouter();

    public FlutterView(Context context) {
        super(context);
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        router.setMethodCallHandler(channel, handler);
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        router.send(channel, call, result);
    }
}
