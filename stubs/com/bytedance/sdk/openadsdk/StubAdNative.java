// Stand-in for the Pangle/GroMore ad SDK (com.bytedance.sdk.openadsdk): ByteDance ships it only from its own
// portal, not from a registry reachable here, and its ads come from its servers. Only the members the gm adapters use.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** Loads answer on the main looper; a code id starting with "nofill" gets the no-fill error 20001. */
class StubAdNative implements TTAdNative {
    private final Context context;

    StubAdNative(Context context) {
        this.context = context;
    }

    private interface Fail {
        void on(int code, String msg);
    }

    private void load(AdSlot slot, Fail fail, Consumer<List<StubAd>> done) {
        TTAdSdk.MAIN.post(() -> {
            if (slot.codeId.startsWith("nofill")) {
                fail.on(20001, "no fill for " + slot.codeId);
                return;
            }
            List<StubAd> ads = new ArrayList<>();
            for (int i = 0; i < Math.max(1, slot.count); i++) {
                ads.add(new StubAd(context, slot));
            }
            done.accept(ads);
        });
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener l) {
        load(slot, l::onError, ads -> l.onFeedAdLoad(new ArrayList<>(ads)));
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, DrawFeedAdListener l) {
        load(slot, l::onError, ads -> l.onDrawFeedAdLoad(new ArrayList<>(ads)));
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        load(slot, l::onError, ads -> {
            l.onFullScreenVideoAdLoad(ads.get(0));
            l.onFullScreenVideoCached(ads.get(0));
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener l) {
        load(slot, l::onError, ads -> {
            l.onRewardVideoAdLoad(ads.get(0));
            l.onRewardVideoCached(ads.get(0));
        });
    }

    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeout) {
        load(slot, (code, msg) -> l.onSplashLoadFail(new CSJAdError(code, msg)), ads -> {
            l.onSplashLoadSuccess(ads.get(0));
            l.onSplashRenderSuccess(ads.get(0));
        });
    }
}
