// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;

public class AdSlot {
    String codeId;
    int width, height, count = 1, orientation = 1;
    MediationAdSlot mediation;

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String v) { s.codeId = v; return this; }

        public Builder setImageAcceptedSize(int w, int h) { s.width = w; s.height = h; return this; }

        public Builder setAdCount(int v) { s.count = v; return this; }

        /** 2 horizontal, 1 vertical. */
        public Builder setOrientation(int v) { s.orientation = v; return this; }

        public Builder setMediationAdSlot(MediationAdSlot v) { s.mediation = v; return this; }

        public AdSlot build() { return s; }
    }
}
