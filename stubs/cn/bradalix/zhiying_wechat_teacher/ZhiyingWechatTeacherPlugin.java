// Stand-in for the Flutter plugin "musicotherapy_playact_psoralen" (cn.bradalix.zhiying_wechat_teacher.ZhiyingWechatTeacherPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_wechat_teacher;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingWechatTeacherPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
