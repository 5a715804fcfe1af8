// Stand-in for the Flutter plugin "study_botch_vindication" (com.velmerex.zhiying_certification.ZhiyingCertificationPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_certification;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingCertificationPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
