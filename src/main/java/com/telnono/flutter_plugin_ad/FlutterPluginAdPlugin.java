/*
 * Connects the ad plugin to Flutter. On attach it keeps the application context, handles calls on
 * its channel, and registers the banner view factory with a delegate that sends events back over
 * that same channel. openShortDrama starts DjAdActivity with the call's map as extras.
 * updateReward hands the call to whatever callback is stored in EventBus.
 */
package com.telnono.flutter_plugin_ad;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.telnono.flutter_plugin_ad.entity.EventBus;

import java.util.Map;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * The ad plugin: the banner platform view "flutter_plugin_ad_banner", and on channel "flutter_plugin_ad" the
 * short-drama screen ("openShortDrama", its extras as the map's entries) and its reward amount ("updateReward").
 */
public class FlutterPluginAdPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "flutter_plugin_ad");
        channel.setMethodCallHandler(this);
        binding.getPlatformViewRegistry().registerViewFactory("flutter_plugin_ad_banner",
                new AdNativeViewFactory("flutter_plugin_ad_banner", new PluginAdSetDelegate(channel)));
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        switch (call.method) {
            case "openShortDrama":
                // NEW_TASK is required because the stored context is the application's, not an
                // activity's.
                Intent intent = new Intent(context, DjAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                for (Map.Entry<?, ?> e : ((Map<?, ?>) call.arguments).entrySet()) {
                    // Integer values go in as int extras; every other value becomes its string
                    // form, so 2.5 becomes "2.5" and null becomes "null".
                    if (e.getValue() instanceof Integer) {
                        intent.putExtra((String) e.getKey(), (int) (Integer) e.getValue());
                    } else {
                        intent.putExtra((String) e.getKey(), String.valueOf(e.getValue()));
                    }
                }
                context.startActivity(intent);
                result.success(true);
                break;
            case "updateReward":
                // With no callback set, Dart gets false; otherwise the callback must answer the
                // result itself.
                if (EventBus.djRewardCallback == null) {
                    result.success(false);
                } else {
                    EventBus.djRewardCallback.callBack(call, result);
                }
                break;
            default:
                result.notImplemented();
        }
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }
}
