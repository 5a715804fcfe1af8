// Stand-in for the Flutter plugin "camera_android" (io.flutter.plugins.camera.CameraPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package io.flutter.plugins.camera;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class CameraPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
