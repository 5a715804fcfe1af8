// Stand-in for the Flutter plugin "more_picture_share" (com.velmerex.more_picture_share.MorePictureSharePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.velmerex.more_picture_share;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class MorePictureSharePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
