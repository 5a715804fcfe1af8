// Stand-in for the Flutter plugin "jdsdk" (com.jd.jdsdk.JdsdkPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.jd.jdsdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class JdsdkPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
