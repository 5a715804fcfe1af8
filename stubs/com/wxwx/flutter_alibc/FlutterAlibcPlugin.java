// Stand-in for the Flutter plugin "flutter_alibc" (com.wxwx.flutter_alibc.FlutterAlibcPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.wxwx.flutter_alibc;

import io.flutter.plugin.common.PluginRegistry;

public class FlutterAlibcPlugin {
    public static void registerWith(PluginRegistry.Registrar registrar) {
    }
}
