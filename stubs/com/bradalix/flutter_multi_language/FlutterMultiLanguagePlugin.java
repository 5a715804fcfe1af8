// Stand-in for the Flutter plugin "flutter_multi_language" (com.bradalix.flutter_multi_language.FlutterMultiLanguagePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.flutter_multi_language;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterMultiLanguagePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
