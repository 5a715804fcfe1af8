// Stand-in for the Flutter plugin "zhiying_push" (cn.bradalix.zhiying_push.ZhiyingPushPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_push;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingPushPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
