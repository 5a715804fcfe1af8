// Stand-in for the Flutter plugin "sharesdk_plugin" (com.mob.flutter.sharesdk.SharesdkPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.mob.flutter.sharesdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SharesdkPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
