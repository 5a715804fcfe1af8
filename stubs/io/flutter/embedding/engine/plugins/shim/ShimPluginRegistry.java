// Stand-in for the Flutter embedding's ShimPluginRegistry (not served; the engine is a host program): hands a v1
// plugin its registrar, once per plugin key.
package io.flutter.embedding.engine.plugins.shim;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.PluginRegistry;

public class ShimPluginRegistry {
    private final FlutterEngine flutterEngine;

    public ShimPluginRegistry(FlutterEngine flutterEngine) {
        this.flutterEngine = flutterEngine;
    }

    public PluginRegistry.Registrar registrarFor(String pluginKey) {
        if (!flutterEngine.getPlugins().registrarKeys.add(pluginKey)) {
            throw new IllegalStateException("Plugin key " + pluginKey + " is already in use");
        }
        return new PluginRegistry.Registrar() {
        };
    }
}
