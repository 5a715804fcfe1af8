// Stand-in for the Flutter plugin "aeolipile_absolutize_pyrenoid" (cn.bradalix.zhiying_push_mob.ZhiyingPushMobPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_push_mob;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingPushMobPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
