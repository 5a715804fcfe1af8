package cn.bradalix.zhiying_comm;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** The comm plugin: puts ZhiyingFlutterCommNative on the engine's messenger as channel zhiying_comm://method. */
public class ZhiyingCommPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        ZhiyingFlutterCommNative.getInstance().registerWith(binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }
}
