// Stand-in for the Flutter plugin "tenonitis_categorise_arquebusier" (cn.bradalix.zhiying_turn_chain.ZhiyingTurnChainPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_turn_chain;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingTurnChainPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
