package com.lorvelia.flow_im

import com.example.flutter_im.FlutterImPlugin

import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Method channel plugin for "flow_im". It answers "registerCustomMessages" through the FlutterImPlugin on the same
 * engine.
 */
class FlowImPlugin: FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native
  /// Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine
  /// and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel : MethodChannel
  private lateinit var flutterEngine: FlutterEngine

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    flutterEngine = flutterPluginBinding.flutterEngine
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flow_im")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    // "registerCustomMessages" is handed to FlutterImPlugin's "registerCustomMessage", which registers
    // the classes and answers; without that plugin it answers as that plugin does without the wrapper.
    // Every other method is answered as not implemented.
    if (call.method != "registerCustomMessages") {
      result.notImplemented()
    } else {
      val flutterImPlugin = flutterEngine.plugins[FlutterImPlugin::class.java] as FlutterImPlugin?
      if (flutterImPlugin != null) flutterImPlugin.onMethodCall(MethodCall("registerCustomMessage", call.arguments), result)
      else result.success("")
    }
  }

  /**
   * Removes the handler so "flow_im" calls are no longer routed here once the engine detaches.
   */
  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
