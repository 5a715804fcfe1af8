// Stand-in for the Flutter plugin "hydroxylase_practise_praxis" (cn.bradalix.zhiying_base_widget.ZhiyingBaseWidgetPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.zhiying_base_widget;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingBaseWidgetPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
