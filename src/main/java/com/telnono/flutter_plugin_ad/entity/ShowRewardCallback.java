package com.telnono.flutter_plugin_ad.entity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Takes a reward amount that Dart sends to the short-drama screen. */
public interface ShowRewardCallback {
    void callBack(MethodCall methodCall, MethodChannel.Result result);
}
