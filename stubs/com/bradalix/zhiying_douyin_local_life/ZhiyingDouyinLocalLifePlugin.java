// Stand-in for the Flutter plugin "quenton_befringe_spat" (com.bradalix.zhiying_douyin_local_life.ZhiyingDouyinLocalLifePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_douyin_local_life;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingDouyinLocalLifePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
