// Stand-in for the Flutter plugin "flutter_plugin_android_lifecycle" (io.flutter.plugins.flutter_plugin_android_lifecycle.FlutterAndroidLifecyclePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package io.flutter.plugins.flutter_plugin_android_lifecycle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterAndroidLifecyclePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
