// Stand-in for the Flutter plugin "image_picker_android" (io.flutter.plugins.imagepicker.ImagePickerPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package io.flutter.plugins.imagepicker;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ImagePickerPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
