// Stand-in for the Flutter plugin "fideicommissary_repudiate_noam" (com.bradalix.zhiying_playlet_sale.ZhiyingPlayletSalePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_playlet_sale;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingPlayletSalePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
