// Stand-in for the Flutter plugin "cinematics_papalize_cs" (cn.bradalix.zhiying_push_jpush.ZhiyingPushJpushPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_push_jpush;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingPushJpushPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
