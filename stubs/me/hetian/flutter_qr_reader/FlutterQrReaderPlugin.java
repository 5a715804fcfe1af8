// Stand-in for the Flutter plugin "flutter_qr_reader" (me.hetian.flutter_qr_reader.FlutterQrReaderPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package me.hetian.flutter_qr_reader;

import io.flutter.plugin.common.PluginRegistry;

public class FlutterQrReaderPlugin {
    public static void registerWith(PluginRegistry.Registrar registrar) {
    }
}
