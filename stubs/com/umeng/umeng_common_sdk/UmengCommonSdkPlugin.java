// Stand-in for the Flutter plugin "umeng_common_sdk" (com.umeng.umeng_common_sdk.UmengCommonSdkPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package com.umeng.umeng_common_sdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class UmengCommonSdkPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
