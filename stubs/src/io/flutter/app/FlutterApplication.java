package io.flutter.app;

import android.app.Application;

/**
 * Stand-in for the Flutter engine's v1 FlutterApplication: a plain Application (no Dart runs here).
 */
public class FlutterApplication extends Application {
}
