// Stand-in for the Flutter plugin "jpush_flutter" (com.jiguang.jpush.JPushPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.jiguang.jpush;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class JPushPlugin implements FlutterPlugin {
    /**
     * Unlike the real jpush_flutter plugin, this opens no method channel, so a call to it from
     * Dart throws MissingPluginException.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
