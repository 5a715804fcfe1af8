// Stand-in for the Flutter plugin "extensibility_welch_biennial" (cn.bradalix.zhiying_umeng_model.ZhiyingUmengModelPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_umeng_model;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingUmengModelPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
