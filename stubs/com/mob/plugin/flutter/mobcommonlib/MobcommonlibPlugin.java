// Stand-in for the Flutter plugin "mobcommonlib" (com.mob.plugin.flutter.mobcommonlib.MobcommonlibPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.mob.plugin.flutter.mobcommonlib;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class MobcommonlibPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
