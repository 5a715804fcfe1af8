// Stand-in for the Flutter plugin "kamacite_burr_beedie" (com.velmerex.zhiying_regional_agency.ZhiyingRegionalAgencyPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.zhiying_regional_agency;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ZhiyingRegionalAgencyPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
