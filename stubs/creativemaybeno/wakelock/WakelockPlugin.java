// Stand-in for the Flutter plugin "wakelock" (creativemaybeno.wakelock.WakelockPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package creativemaybeno.wakelock;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class WakelockPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
