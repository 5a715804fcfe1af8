// Stand-in for the Flutter plugin "hypercharge_guts_vocalization" (com.bradalix.zhiying_ada_pay.ZhiyingAdaPayPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_ada_pay;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingAdaPayPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
