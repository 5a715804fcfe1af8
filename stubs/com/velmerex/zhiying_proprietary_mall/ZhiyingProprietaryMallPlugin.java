// Stand-in for the Flutter plugin "horsewhip_dilute_concordance" (com.velmerex.zhiying_proprietary_mall.ZhiyingProprietaryMallPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_proprietary_mall;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingProprietaryMallPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
