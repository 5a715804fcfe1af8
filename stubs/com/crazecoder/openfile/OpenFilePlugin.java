// Stand-in for the Flutter plugin "open_file_android" (com.crazecoder.openfile.OpenFilePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.crazecoder.openfile;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class OpenFilePlugin implements FlutterPlugin {
    /**
     * Registers no method channel, unlike the real plugin, so Dart calls to it throw
     * MissingPluginException.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
