// Stand-in for the Flutter plugin "sqflite" (com.tekartik.sqflite.SqflitePlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.tekartik.sqflite;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class SqflitePlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
