// Stand-in for the Flutter plugin "image_cropper" (vn.hunghd.flutter.plugins.imagecropper.ImageCropperPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package vn.hunghd.flutter.plugins.imagecropper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class ImageCropperPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
