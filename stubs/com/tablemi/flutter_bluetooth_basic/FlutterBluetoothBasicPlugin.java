// Stand-in for the Flutter plugin "flutter_bluetooth_basic" (com.tablemi.flutter_bluetooth_basic.FlutterBluetoothBasicPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.tablemi.flutter_bluetooth_basic;

import io.flutter.plugin.common.PluginRegistry;

public class FlutterBluetoothBasicPlugin {
    public static void registerWith(PluginRegistry.Registrar registrar) {
    }
}
