/*
 * Robolectric tests for the sigmob adapters that compare only callback names, because run() drops
 * the network prefix and the arguments from what AdRun.run records. Win and loss notices sent to
 * the stub SDK are read from the end of the static WindAds.NOTICES list. The last test puts a
 * sigmob bid and a zhangyu bid under one key to check the loss notice.
 */
package com.kc.openset.advertisers.sg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kc.openset.AdRun;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.config.OSETSDK;
import com.sigmob.windad.WindAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.bradalix.zhiying.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SigmobTest {
    /** The callbacks' names, without the network and the arguments. */
    private static List<String> run(AdapterType type, String posId) {
        List<String> names = new ArrayList<>();
        // Takes the second space-separated token, so "sigmob doBidSuccess {...}" becomes
        // doBidSuccess.
        for (String call : AdRun.run("sigmob", type, posId)) names.add(call.split(" ")[1]);
        return names;
    }

    @Test
    public void startUpRegistersAndStarts() {
        // Cleared so that only this init can set startSuccess.
        BaseInit.STATES.clear();
        OSETSDK.getInstance().init(Robolectric.buildActivity(MainActivity.class).setup().get().getApplication());
        assertEquals(SGInterstitialAdapter.class,
                AdvertisersConfigBridge.getAdapterClass("sigmob", AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL));
        assertEquals(SGFullAdapter.class, AdvertisersConfigBridge.getAdapterClass("sigmob", AdapterType.ADAPTER_TYPE_FULL_VIDEO));
        assertEquals("startSuccess", BaseInit.STATES.get("sigmob"));
    }

    @Test
    public void splashIsSkipped() {
        // A skipped splash gives doAdSkip followed by doAdClose.
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "doAdImp", "doAdClick", "doAdSkip", "doAdClose"),
                run(AdapterType.ADAPTER_TYPE_SPLASH, "sg_splash"));
        // The win notice carries the price 100 as both AUCTION_PRICE and HIGHEST_LOSS_PRICE, with
        // CNY as the currency.
        assertEquals("win sg_splash 100 {AUCTION_PRICE=100, CURRENCY=CNY, HIGHEST_LOSS_PRICE=100}",
                WindAds.NOTICES.get(WindAds.NOTICES.size() - 1));
    }

    @Test
    public void banner() {
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "bannerLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                run(AdapterType.ADAPTER_TYPE_BANNER, "sg_banner"));
        // After the close, no view found as "ad" is left in the window.
        assertNull(AdRun.find(AdRun.activity.getWindow().getDecorView(), "ad"));
    }

    @Test
    public void interstitialBothOrientations() {
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL}) {
            // Both orientations use one posId and expect the same sequence.
            assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "doAdImp", "doAdClick", "doAdClose"), run(type, "sg_interstitial"));
        }
    }

    @Test
    public void rewardVideo() {
        // The impression comes before the video start, and the reward comes after the video end.
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "doAdImp", "doAdVideoStart", "doAdClick", "doAdVideoEnd",
                "doAdReward", "doAdClose"), run(AdapterType.ADAPTER_TYPE_REWARD, "sg_reward"));
    }

    @Test
    public void fullVideo() {
        // Full video expects the reward sequence without doAdReward.
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "doAdImp", "doAdVideoStart", "doAdClick", "doAdVideoEnd",
                "doAdClose"), run(AdapterType.ADAPTER_TYPE_FULL_VIDEO, "sg_full"));
    }

    @Test
    public void nativeVideoAndNativeView() {
        // Both native formats share this sequence.
        List<String> shown = List.of("doAdLoadSuccess", "doBidSuccess", "viewLoadToShow", "doAdImp", "doAdClick", "doAdClose");
        assertEquals(shown, run(AdapterType.ADAPTER_TYPE_NATIVE, "sg_native_video"));
        assertEquals(shown, run(AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "sg_native_view"));
        assertNull(AdRun.find(AdRun.activity.getWindow().getDecorView(), "ad"));
    }

    @Test
    public void noFillAndUnsupportedMaterialFail() {
        // Every type with a sigmob adapter must fail with a single 500001 entry for the no-fill
        // posId; the type name labels a failing assertion.
        for (AdapterType type : AdapterType.values()) {
            if (AdvertisersConfigBridge.getAdapterClass("sigmob", type) != null) {
                assertEquals(type.name(), List.of("sigmob doAdLoadFailed 500001 no ad fill"), AdRun.run("sigmob", type, "nofill_sg"));
            }
        }
        // sg_icon yields material that these three formats do not support, so each run must stop
        // at a single 70025 failure.
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_BANNER, AdapterType.ADAPTER_TYPE_NATIVE, AdapterType.ADAPTER_TYPE_NATIVE_VIEW}) {
            List<String> calls = AdRun.run("sigmob", type, "sg_icon");
            assertTrue(calls.toString(), calls.size() == 1 && calls.get(0).startsWith("sigmob doAdLoadFailed 70025 "));
        }
    }

    @Test
    public void bidLossToABiddingNetworkIsReportedToSdk() {
        // Both bids are priced at 0 here, yet the notice below shows 500 as the auction price,
        // matching the number in the zhangyu posId, so zhangyu wins.
        OSETHttpUtils.put("sg_auction", new AdSortBean("sigmob", AdapterType.ADAPTER_TYPE_SPLASH, "sg_bid_300", 0));
        OSETHttpUtils.put("sg_auction", new AdSortBean("zhangyu", AdapterType.ADAPTER_TYPE_SPLASH, "zy_bid_500", 0));
        List<String> calls = AdRun.run(Robolectric.buildActivity(MainActivity.class).setup().get(), AdapterType.ADAPTER_TYPE_SPLASH, "sg_auction");
        // The third entry is sigmob's bid failure, and zhangyu must get the bid success.
        assertTrue(calls.toString(), calls.get(2).startsWith("sigmob doBidFail {") && calls.contains("zhangyu doBidSuccess"));
        // The loss notice names AUCTION_PRICE 500, ADN_ID 2 and LOSS_REASON 3, in CNY.
        assertEquals("loss sg_bid_300 {ADN_ID=2, AUCTION_PRICE=500, CURRENCY=CNY, LOSS_REASON=3}", WindAds.NOTICES.get(WindAds.NOTICES.size() - 1));
    }
}
