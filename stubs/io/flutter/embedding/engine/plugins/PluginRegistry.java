// Stand-in for the Flutter embedding's plugin registry (not served; the engine is a host program): attaches each
// plugin class once to the engine and, while there is one, to the activity, and forwards activity results.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry.ActivityResultListener;

/**
 * Keeps one plugin per class, in the order added, and attaches each to the engine when added and
 * to the activity whenever an activity binding exists. Activity results go to a copy of the
 * listener list, so listeners may unregister during dispatch, and any listener returning true
 * marks the result handled.
 */
public class PluginRegistry {
    public final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    /** the keys handed to v1 plugins through the shim registry */
    public final Set<String> registrarKeys = new LinkedHashSet<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private final List<ActivityResultListener> resultListeners = new ArrayList<>();
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding pluginBinding) {
        this.pluginBinding = pluginBinding;
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            Log.w("FlutterEngineCxnRegstry", "Attempted to register plugin (" + plugin + ") but it was already registered with this FlutterEngine");
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityPluginBinding() {
            public Activity getActivity() {
                return activity;
            }

            public void addActivityResultListener(ActivityResultListener listener) {
                resultListeners.add(listener);
            }

            public void removeActivityResultListener(ActivityResultListener listener) {
                resultListeners.remove(listener);
            }
        };
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        for (ActivityResultListener listener : new ArrayList<>(resultListeners)) {
            handled = listener.onActivityResult(requestCode, resultCode, data) || handled;
        }
        return handled;
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
        activityBinding = null;
        resultListeners.clear();
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }
}
