/*
 * Sends AdEvents to Dart as onAdEvent calls carrying the event's map. Each construction replaces
 * the static instance, so getInstance returns the delegate created last, or null before any
 * exists.
 */
package com.telnono.flutter_plugin_ad;

import com.telnono.flutter_plugin_ad.entity.AdEvent;

import io.flutter.plugin.common.MethodChannel;

/** Sends ad events to Dart through the plugin's channel. */
public class PluginAdSetDelegate {
    private static PluginAdSetDelegate instance;
    private final MethodChannel channel;

    PluginAdSetDelegate(MethodChannel channel) {
        this.channel = channel;
        instance = this;
    }

    public static PluginAdSetDelegate getInstance() {
        return instance;
    }

    public void addEvent(AdEvent adEvent) {
        channel.invokeMethod("onAdEvent", adEvent.toMap());
    }
}
