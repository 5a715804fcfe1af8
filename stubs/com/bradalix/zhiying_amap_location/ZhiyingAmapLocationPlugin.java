// Stand-in for the Flutter plugin "coloquintida_revert_greenkeeper" (com.bradalix.zhiying_amap_location.ZhiyingAmapLocationPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_amap_location;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingAmapLocationPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
