// Stand-in for the Flutter plugin "jumbo_soothsay_sheathing" (cn.bradalix.zhiying_task_center.ZhiyingTaskCenterPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_task_center;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingTaskCenterPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
