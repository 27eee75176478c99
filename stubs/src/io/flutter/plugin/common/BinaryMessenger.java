package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BinaryMessenger. No Dart runs and no bytes cross here: it routes method calls by channel
 * name for real, so a test or the example plays the Dart side through {@link #send}.
 */
public interface BinaryMessenger {

    /** Sets (or clears, with null) the handler that answers calls sent on the channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** The Dart side's call: hands it to the channel's handler, whose answer goes to result. */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
