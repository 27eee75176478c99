package io.flutter.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.FlutterView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Flutter's v1 FlutterActivity: shows a FlutterView (no Dart runs here), is the PluginRegistry of the
 * v1 plug-ins and forwards activity results and new intents to the listeners they registered.
 */
public class FlutterActivity extends Activity implements PluginRegistry {
    private FlutterView flutterView;
    private final Set<String> pluginKeys = new HashSet<>();
    private final List<ActivityResultListener> activityResultListeners = new ArrayList<>();
    private final List<NewIntentListener> newIntentListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterView = new FlutterView(this);
        setContentView(flutterView);
    }

    public FlutterView getFlutterView() {
        return flutterView;
    }

    @Override
    public boolean hasPlugin(String pluginKey) {
        return pluginKeys.contains(pluginKey);
    }

    @Override
    public Registrar registrarFor(String pluginKey) {
        // A key that is already registered just gets another Registrar in this stub, while
        // Flutter's v1 registry throws IllegalStateException for a plug-in key already in use.
        pluginKeys.add(pluginKey);
        return new Registrar() {
            @Override
            public Activity activity() {
                return FlutterActivity.this;
            }

            @Override
            public Context context() {
                return getApplicationContext();
            }

            @Override
            public BinaryMessenger messenger() {
                return flutterView;
            }

            @Override
            public Registrar addActivityResultListener(ActivityResultListener listener) {
                activityResultListeners.add(listener);
                return this;
            }

            @Override
            public Registrar addNewIntentListener(NewIntentListener listener) {
                newIntentListeners.add(listener);
                return this;
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : activityResultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        for (NewIntentListener listener : newIntentListeners) {
            if (listener.onNewIntent(intent)) {
                return;
            }
        }
        super.onNewIntent(intent);
    }
}
