package com.sigmob.windad;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): the app's keys and device controller for start-up. */
public class WindAdOptions {
    final String appId, appKey;
    WindCustomController controller;

    public WindAdOptions(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setCustomController(WindCustomController controller) {
        this.controller = controller;
    }
}
