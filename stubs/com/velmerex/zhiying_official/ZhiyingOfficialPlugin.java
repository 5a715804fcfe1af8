// Stand-in for the Flutter plugin "lark_divvy_fathom" (com.velmerex.zhiying_official.ZhiyingOfficialPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_official;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingOfficialPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
