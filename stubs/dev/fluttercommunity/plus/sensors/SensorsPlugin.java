// Stand-in for the Flutter plugin "sensors_plus" (dev.fluttercommunity.plus.sensors.SensorsPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package dev.fluttercommunity.plus.sensors;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SensorsPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
