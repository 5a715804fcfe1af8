// Stand-in for the Flutter plugin "share_extend" (com.zt.shareextend.ShareExtendPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.zt.shareextend;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ShareExtendPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
