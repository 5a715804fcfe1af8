package com.telnono.flutter_plugin_ad.callback;

/** A click handler that the host can leave with the short-drama screen. */
public interface ClickItem {
}
