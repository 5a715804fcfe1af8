package com.telnono.flutter_plugin_ad.entity;

/** Where the open short-drama screen leaves the callback that takes Dart's reward updates. */
public class EventBus {
    public static ShowRewardCallback djRewardCallback;
}
