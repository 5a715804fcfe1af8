// Stand-in for the Flutter plugin "flutter_app_badger" (fr.g123k.flutterappbadger.FlutterAppBadgerPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package fr.g123k.flutterappbadger;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class FlutterAppBadgerPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
