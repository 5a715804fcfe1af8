// Stand-in for the Flutter plugin "parachute_camouflage_folie" (cn.bradalix.zhiying_push_hand.ZhiyingPushHandPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_push_hand;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingPushHandPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
