// Stand-in for the Flutter plugin "inversion_decompress_propagandism" (com.bradalix.zhiying_express_model.ZhiyingExpressModelPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_express_model;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingExpressModelPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
