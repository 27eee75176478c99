/*
 * Registers the TbLoginAndShare plug-in with a v1 plug-in registry, at most once per registry.
 */
package io.flutter.plugins;

import com.lorvelia.tbloginandshareplugin.TbLoginAndSharePlugin;

import io.flutter.plugin.common.PluginRegistry;

/**
 * Generated file. Registers the app's v1 plug-ins on the host activity.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
        if (alreadyRegisteredWith(registry)) {
            return;
        }
        TbLoginAndSharePlugin.registerWith(registry.registrarFor("com.lorvelia.tbloginandshareplugin.TbLoginAndSharePlugin"));
    }

    private static boolean alreadyRegisteredWith(PluginRegistry registry) {
        // The registrant's own class name serves as a marker. The first call claims it through
        // registrarFor, so later calls find hasPlugin true and skip.
        final String key = GeneratedPluginRegistrant.class.getCanonicalName();
        if (registry.hasPlugin(key)) {
            return true;
        }
        registry.registrarFor(key);
        return false;
    }
}
