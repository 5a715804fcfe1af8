// Stand-in for the Flutter plugin "auto_orientation" (de.bytepark.autoorientation.AutoOrientationPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package de.bytepark.autoorientation;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class AutoOrientationPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
