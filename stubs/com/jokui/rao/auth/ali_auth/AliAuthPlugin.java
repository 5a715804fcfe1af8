// Stand-in for the Flutter plugin "ali_auth_wbq" (com.jokui.rao.auth.ali_auth.AliAuthPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.jokui.rao.auth.ali_auth;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class AliAuthPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
