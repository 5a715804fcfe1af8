// Stand-in for the Flutter plugin "tenderometer_disanimate_rawhead" (com.bradalix.zhiying_guide_base_widget.ZhiyingGuideBaseWidgetPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_guide_base_widget;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingGuideBaseWidgetPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
