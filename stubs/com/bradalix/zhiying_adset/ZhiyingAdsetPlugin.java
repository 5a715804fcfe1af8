// Stand-in for the Flutter plugin "zhiying_adset" (com.bradalix.zhiying_adset.ZhiyingAdsetPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_adset;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingAdsetPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
