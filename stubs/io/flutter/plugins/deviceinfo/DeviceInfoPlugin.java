// Stand-in for the Flutter plugin "device_info" (io.flutter.plugins.deviceinfo.DeviceInfoPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package io.flutter.plugins.deviceinfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class DeviceInfoPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
