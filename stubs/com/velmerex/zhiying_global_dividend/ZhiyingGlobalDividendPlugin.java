// Stand-in for the Flutter plugin "damocles_condole_od" (com.velmerex.zhiying_global_dividend.ZhiyingGlobalDividendPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_global_dividend;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingGlobalDividendPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
