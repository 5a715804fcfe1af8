// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
    int layoutId, titleId, descriptionTextId, mainImageId, iconImageId, callToActionId, sourceId, mediaViewId;

    public static class Builder {
        private final MediationViewBinder b = new MediationViewBinder();

        public Builder(int layoutId) { b.layoutId = layoutId; }

        public Builder titleId(int v) { b.titleId = v; return this; }

        public Builder descriptionTextId(int v) { b.descriptionTextId = v; return this; }

        public Builder mainImageId(int v) { b.mainImageId = v; return this; }

        public Builder iconImageId(int v) { b.iconImageId = v; return this; }

        public Builder callToActionId(int v) { b.callToActionId = v; return this; }

        public Builder sourceId(int v) { b.sourceId = v; return this; }

        public Builder mediaViewIdId(int v) { b.mediaViewId = v; return this; }

        public MediationViewBinder build() { return b; }
    }
}
