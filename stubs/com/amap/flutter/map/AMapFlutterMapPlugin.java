// Stand-in for the Flutter plugin "amap_flutter_map" (com.amap.flutter.map.AMapFlutterMapPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.amap.flutter.map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class AMapFlutterMapPlugin implements FlutterPlugin {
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
