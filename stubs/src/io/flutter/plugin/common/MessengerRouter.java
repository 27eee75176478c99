package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Part of the Flutter stand-in: the channel table behind every BinaryMessenger here (v1 FlutterView, v2 DartExecutor).
 * A call on a channel with no handler answers notImplemented, as Flutter does.
 */
public class MessengerRouter implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            // Runs on the caller's thread here, while Flutter uses the platform thread.
            handler.onMethodCall(call, result);
        }
    }
}
