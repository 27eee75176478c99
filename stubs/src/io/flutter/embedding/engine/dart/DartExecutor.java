package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.MessengerRouter;

/**
 * Stand-in for Flutter's v2 DartExecutor: the engine's BinaryMessenger, routing calls through the shared channel table.
 */
public class DartExecutor extends MessengerRouter {
}
