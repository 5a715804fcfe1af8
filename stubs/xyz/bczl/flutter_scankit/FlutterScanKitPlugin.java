// Stand-in for the Flutter plugin "flutter_scankit" (xyz.bczl.flutter_scankit.FlutterScanKitPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package xyz.bczl.flutter_scankit;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterScanKitPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
