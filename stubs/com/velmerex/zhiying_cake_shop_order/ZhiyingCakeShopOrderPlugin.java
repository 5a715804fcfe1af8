// Stand-in for the Flutter plugin "zhiying_user_store_point" (com.velmerex.zhiying_cake_shop_order.ZhiyingCakeShopOrderPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_cake_shop_order;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingCakeShopOrderPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
