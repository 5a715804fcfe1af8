// Stand-in for the Flutter plugin "fretsaw_enwrite_anonychia" (com.velmerex.zhiying_shopping_guide.ZhiyingShoppingGuidePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_shopping_guide;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingShoppingGuidePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
