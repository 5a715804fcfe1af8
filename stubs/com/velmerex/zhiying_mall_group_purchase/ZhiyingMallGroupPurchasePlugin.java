// Stand-in for the Flutter plugin "comradeliness_acculturize_colonist" (com.velmerex.zhiying_mall_group_purchase.ZhiyingMallGroupPurchasePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_mall_group_purchase;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingMallGroupPurchasePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
