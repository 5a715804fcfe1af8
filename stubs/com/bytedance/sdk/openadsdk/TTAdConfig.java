// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId;
    boolean debug, allowShowNotify, useMediation, supportMultiProcess;
    TTCustomController controller;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String v) { c.appId = v; return this; }

        public Builder debug(boolean v) { c.debug = v; return this; }

        public Builder allowShowNotify(boolean v) { c.allowShowNotify = v; return this; }

        public Builder useMediation(boolean v) { c.useMediation = v; return this; }

        public Builder supportMultiProcess(boolean v) { c.supportMultiProcess = v; return this; }

        public Builder customController(TTCustomController v) { c.controller = v; return this; }

        public TTAdConfig build() { return c; }
    }
}
