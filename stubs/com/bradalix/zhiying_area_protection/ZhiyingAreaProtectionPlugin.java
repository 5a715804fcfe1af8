// Stand-in for the Flutter plugin "boilover_revivify_rondino" (com.bradalix.zhiying_area_protection.ZhiyingAreaProtectionPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_area_protection;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingAreaProtectionPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
