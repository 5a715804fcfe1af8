// Stand-in for the Flutter plugin "moblink" (com.mob.flutter.moblink.MoblinkPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.mob.flutter.moblink;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class MoblinkPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
