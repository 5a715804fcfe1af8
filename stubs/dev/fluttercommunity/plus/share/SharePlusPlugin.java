// Stand-in for the Flutter plugin "share_plus" (dev.fluttercommunity.plus.share.SharePlusPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package dev.fluttercommunity.plus.share;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SharePlusPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
