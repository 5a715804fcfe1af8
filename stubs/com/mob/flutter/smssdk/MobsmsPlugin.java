// Stand-in for the Flutter plugin "mobsms" (com.mob.flutter.smssdk.MobsmsPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.mob.flutter.smssdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class MobsmsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
