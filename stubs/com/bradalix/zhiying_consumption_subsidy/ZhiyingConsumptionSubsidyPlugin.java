// Stand-in for the Flutter plugin "laurette_intervein_cuscus" (com.bradalix.zhiying_consumption_subsidy.ZhiyingConsumptionSubsidyPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_consumption_subsidy;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingConsumptionSubsidyPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
