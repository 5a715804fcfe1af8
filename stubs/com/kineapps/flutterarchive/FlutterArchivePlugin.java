// Stand-in for the Flutter plugin "flutter_archive" (com.kineapps.flutterarchive.FlutterArchivePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.kineapps.flutterarchive;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterArchivePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
