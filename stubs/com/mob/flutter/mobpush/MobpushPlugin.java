// Stand-in for the Flutter plugin "mobpush_plugin" (com.mob.flutter.mobpush.MobpushPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.mob.flutter.mobpush;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class MobpushPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
