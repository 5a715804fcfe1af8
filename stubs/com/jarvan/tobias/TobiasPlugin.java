// Stand-in for the Flutter plugin "tobias" (com.jarvan.tobias.TobiasPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.jarvan.tobias;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class TobiasPlugin implements FlutterPlugin {
    /**
     * Unlike the real tobias plugin, this opens no method channel, so a call to it from Dart
     * throws MissingPluginException.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
