// Stand-in for the Flutter plugin "flutter_tts" (com.tundralabs.fluttertts.FlutterTtsPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.tundralabs.fluttertts;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterTtsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
