// Stand-in for the Flutter plugin "permission_handler_android" (com.baseflow.permissionhandler.PermissionHandlerPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.baseflow.permissionhandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PermissionHandlerPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
