// Stand-in for the Flutter plugin "weatherability_sob_tesserae" (com.bradalix.zhiying_flexible_employment.ZhiyingFlexibleEmploymentPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.bradalix.zhiying_flexible_employment;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingFlexibleEmploymentPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
