// Stand-in for the Flutter plugin "douyin_sdk" (cn.bradalix.douyin_sdk.DouyinSdkPlugin), a separate plugin package that the registrant names and no
// registry serves: it registers with the engine and does nothing else.
package cn.bradalix.douyin_sdk;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class DouyinSdkPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
