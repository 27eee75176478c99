package io.flutter.embedding.engine.plugins;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the v2 engine's plug-in registry: add attaches a plug-in to its engine; get finds one by class.
 */
public class PluginRegistry {
    private final FlutterEngine engine;
    private final Map<Class<? extends FlutterPlugin>, FlutterPlugin> plugins = new LinkedHashMap<>();

    public PluginRegistry(FlutterEngine engine) {
        this.engine = engine;
    }

    public void add(FlutterPlugin plugin) {
        // Re-adding a class replaces and reattaches it here, while Flutter skips it.
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                engine.getApplicationContext(), engine.getDartExecutor(), engine));
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        return plugins.get(pluginClass);
    }
}
