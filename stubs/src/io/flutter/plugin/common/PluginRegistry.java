package io.flutter.plugin.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for Flutter's v1 PluginRegistry: the host activity hands each plug-in a Registrar, through which it reaches
 * the activity, the messenger, and the activity results and new intents that the activity forwards.
 */
public interface PluginRegistry {

    Registrar registrarFor(String pluginKey);

    boolean hasPlugin(String pluginKey);

    /** What a v1 plug-in is registered with. */
    interface Registrar {
        Activity activity();

        Context context();

        BinaryMessenger messenger();

        Registrar addActivityResultListener(ActivityResultListener listener);

        Registrar addNewIntentListener(NewIntentListener listener);
    }

    /** Answers true when it handled the result. */
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /** Answers true when it handled the intent. */
    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }
}
