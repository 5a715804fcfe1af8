/*
 * Robolectric tests that run the "tanx" advertiser adapters through the shared AdRun harness and
 * compare the ordered callback lines each ad format produces. Most tests call run, whose lines
 * read "<advertiser> <callback> [args]". The bid tests also read TanxSdk.NOTICES, whose newest
 * entries record win or loss reports with prices. The auction test puts two AdSortBean entries
 * under one position id with OSETHttpUtils.put, so two tanx ads compete for it. The native-view
 * test steps the main looper itself so it can destroy the ad partway through.
 */
package com.kc.openset.advertisers.tanx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alimm.tanx.ui.TanxSdk;
import com.kc.openset.AdRun;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETAd;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.config.OSETSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.bradalix.zhiying.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class TanxTest {
    /**
     * Expected bid line for a lone tanx ad, where winPrice and adPrice are both 100; the splash
     * test's "win ... 100 100" notice agrees with it.
     */
    private static final String WIN = "tanx doBidSuccess {\"bidResult\":true,\"winPrice\":100,\"adPrice\":100}";

    /**
     * Fixes the advertiser to "tanx". The returned list is the whole callback sequence that each
     * test compares.
     */
    private static List<String> run(AdapterType type, String posId) {
        return AdRun.run("tanx", type, posId);
    }

    @Test
    public void startUpRegistersAndStarts() {
        // STATES is static, so it is cleared first; the "startSuccess" asserted below can then
        // only come from this init call, not from an earlier test.
        BaseInit.STATES.clear();
        // The SDK is initialised with the application of a fully set-up MainActivity. The adapter
        // and state lookups below depend on this call.
        OSETSDK.getInstance().init(Robolectric.buildActivity(MainActivity.class).setup().get().getApplication());
        // The horizontal interstitial type must resolve to TXInterstitialAdapter after init.
        assertEquals(TXInterstitialAdapter.class,
                AdvertisersConfigBridge.getAdapterClass("tanx", AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL));
        assertEquals("startSuccess", BaseInit.STATES.get("tanx"));
    }

    @Test
    public void splash() {
        assertEquals(List.of("tanx doAdLoadSuccess", WIN, "tanx doAdImp", "tanx doAdClick", "tanx doAdClose"),
                run(AdapterType.ADAPTER_TYPE_SPLASH, "tx_splash"));
        // Takes the newest notice, the SDK-side win report. The "-\d+" part lets any digits follow
        // the position id, and the two prices must both be 100.
        String last = TanxSdk.NOTICES.get(TanxSdk.NOTICES.size() - 1);
        assertTrue(last, last.matches("win tx_splash-\\d+ 100 100"));
    }

    @Test
    public void bannerOfImageAndVideoAds() {
        // An image banner and a video banner must give the same sequence, including
        // bannerLoadToShow between the win and the impression.
        for (String posId : new String[]{"tx_banner", "tx_banner_video"}) {
            assertEquals(List.of("tanx doAdLoadSuccess", WIN, "tanx bannerLoadToShow", "tanx doAdImp", "tanx doAdClick",
                    "tanx doAdClose"), run(AdapterType.ADAPTER_TYPE_BANNER, posId));
        }
    }

    @Test
    public void interstitialBothOrientations() {
        // Both orientations share the position "tx_interstitial" and must produce identical
        // callbacks.
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL}) {
            assertEquals(List.of("tanx doAdLoadSuccess", WIN, "tanx doAdImp", "tanx doAdClick", "tanx doAdClose"),
                    run(type, "tx_interstitial"));
        }
    }

    @Test
    public void rewardReachesTheListener() {
        // Only the reward format adds doAdVideoStart, doAdVideoEnd and doAdReward. Here the reward
        // comes after the video ends and before the close.
        assertEquals(List.of("tanx doAdLoadSuccess", WIN, "tanx doAdImp", "tanx doAdVideoStart", "tanx doAdClick",
                "tanx doAdVideoEnd", "tanx doAdReward", "tanx doAdClose"), run(AdapterType.ADAPTER_TYPE_REWARD, "tx_reward"));
    }

    @Test
    public void nativeExpress() {
        assertEquals(List.of("tanx doAdLoadSuccess", WIN, "tanx viewLoadToShow", "tanx doAdImp", "tanx doAdClick",
                "tanx doAdClose"), run(AdapterType.ADAPTER_TYPE_NATIVE, "tx_native"));
    }

    @Test
    public void nativeViewOfAVideoAd() {
        assertEquals(List.of("tanx doAdLoadSuccess", WIN, "tanx viewLoadToShow", "tanx doAdImp", "tanx doAdClick",
                "tanx doAdClose"), run(AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "tx_native_view_video"));
    }

    @Test
    public void nativeViewLeftBeforeItsImageArrives() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers a single tanx entry, price 100, for this position, so that OSETAd has exactly
        // one ad to load.
        OSETHttpUtils.put("tx_nv_image", new AdSortBean("tanx", AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "tx_nv_image", 100));
        List<String> calls = new ArrayList<>();
        // This listener records bare callback names with no advertiser prefix, unlike the lines
        // AdRun returns.
        OSETAd ad = new OSETAd(activity, AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "tx_nv_image", (a, name, args) -> calls.add(name));
        ad.load();
        while (!calls.contains("viewLoadToShow")) shadowOf(Looper.getMainLooper()).runOneTask();
        // The loop above runs one task at a time, so destroy happens right after viewLoadToShow,
        // before the rest of the queued work. AdRun.idle then drains whatever remains.
        ad.destroy();
        AdRun.idle();
        // The list stops at doAdImp: once the ad is destroyed, no click or close may be reported.
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "viewLoadToShow", "doAdImp"), calls);
    }

    @Test
    public void noFillGivesTheSdkError() {
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_SPLASH, AdapterType.ADAPTER_TYPE_BANNER,
                AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_REWARD, AdapterType.ADAPTER_TYPE_NATIVE,
                AdapterType.ADAPTER_TYPE_NATIVE_VIEW}) {
            // All six formats use the position "nofill_tx" and must end in a single failure line
            // carrying 20001. type.name() labels the assertion so that a failure names the format.
            assertEquals(type.name(), List.of("tanx doAdLoadFailed 20001 no ad fill"), run(type, "nofill_tx"));
        }
    }

    @Test
    public void loserGetsALossReportAndTheWinnerShows() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The two puts share the key "tx_auction", with prices 100 and 300. The test relies on the
        // second put adding an entry rather than replacing the first.
        OSETHttpUtils.put("tx_auction", new AdSortBean("tanx", AdapterType.ADAPTER_TYPE_REWARD, "tx_low", 100));
        OSETHttpUtils.put("tx_auction", new AdSortBean("tanx", AdapterType.ADAPTER_TYPE_REWARD, "tx_high", 300));
        List<String> calls = AdRun.run(activity, AdapterType.ADAPTER_TYPE_REWARD, "tx_auction");
        // Only the first five calls are checked: both loads, then tx_low told it lost to 300
        // against its own 100, then tx_high winning at 300, then its impression.
        assertEquals(List.of("tanx doAdLoadSuccess", "tanx doAdLoadSuccess",
                "tanx doBidFail {\"bidResult\":false,\"winPrice\":300,\"adPrice\":100}",
                "tanx doBidSuccess {\"bidResult\":true,\"winPrice\":300,\"adPrice\":300}", "tanx doAdImp"), calls.subList(0, 5));
        // The last two notices must be the loss report for tx_low (300, 100) followed by the win
        // report for tx_high (300, 300), in that order.
        List<String> notices = TanxSdk.NOTICES.subList(TanxSdk.NOTICES.size() - 2, TanxSdk.NOTICES.size());
        assertTrue(notices.toString(), notices.get(0).matches("loss tx_low-\\d+ 300 100"));
        assertTrue(notices.toString(), notices.get(1).matches("win tx_high-\\d+ 300 300"));
    }
}
