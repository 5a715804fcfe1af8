// Stand-in for the Flutter plugin "fluwx" (com.jarvan.fluwx.FluwxPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.jarvan.fluwx;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FluwxPlugin implements FlutterPlugin {
    /**
     * Unlike the real fluwx plugin, this opens no method channel, so a call to it from Dart throws
     * MissingPluginException.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
