// Stand-in for the Flutter plugin "secverify_plugin" (com.mob.flutter.secverify.SecverifyPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.mob.flutter.secverify;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SecverifyPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
