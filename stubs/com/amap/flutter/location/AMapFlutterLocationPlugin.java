// Stand-in for the Flutter plugin "amap_flutter_location" (com.amap.flutter.location.AMapFlutterLocationPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.amap.flutter.location;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class AMapFlutterLocationPlugin implements FlutterPlugin {
    /**
     * No channel is registered here, so Dart calls to this plugin find no handler.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
