// Stand-in for the Flutter plugin "package_info" (io.flutter.plugins.packageinfo.PackageInfoPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package io.flutter.plugins.packageinfo;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PackageInfoPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
