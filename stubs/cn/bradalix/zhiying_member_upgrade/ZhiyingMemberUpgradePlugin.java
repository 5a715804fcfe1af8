// Stand-in for the Flutter plugin "stamen_kick_rogation" (cn.bradalix.zhiying_member_upgrade.ZhiyingMemberUpgradePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_member_upgrade;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingMemberUpgradePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
