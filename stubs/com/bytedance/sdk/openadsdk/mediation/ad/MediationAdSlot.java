// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationAdSlot {
    boolean muted, bidNotify;
    float volume = 1f;

    public static class Builder {
        private final MediationAdSlot s = new MediationAdSlot();

        public Builder setMuted(boolean v) { s.muted = v; return this; }

        public Builder setVolume(float v) { s.volume = v; return this; }

        public Builder setBidNotify(boolean v) { s.bidNotify = v; return this; }

        public MediationAdSlot build() { return s; }
    }
}
