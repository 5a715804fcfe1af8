// Stand-in for the Flutter plugin "subdelirium_thieve_masturbation" (cn.bradalix.zhiying_refueling_module.ZhiyingRefuelingModulePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_refueling_module;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingRefuelingModulePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
