// Stand-in for the Flutter plugin "municipalism_devoice_datemark" (com.velmerex.zhiying_business_college.ZhiyingBusinessCollegePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_business_college;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingBusinessCollegePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
