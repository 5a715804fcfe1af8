package com.telnono.flutter_plugin_ad.entity;

import java.util.HashMap;
import java.util.Map;

/** An ad event for Dart: what happened, a message, and which kind of ad it came from. */
public class AdEvent {
    private final String action;
    private final String message;
    private final String adType;

    public AdEvent(String action, String message, String adType) {
        this.action = action;
        this.message = message;
        this.adType = adType;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("action", action);
        map.put("message", message);
        map.put("adType", adType);
        return map;
    }
}
