/*
 * Robolectric tests for the hailiang adapters. Each run through AdRun.run is compared, entry by
 * entry, with the callbacks the listener should receive: after a load, a won bid and then the show
 * callbacks for that format. Win and loss notices sent to the SDK stub are read from the newest
 * entries of the static AiClkAdManager.NOTICES list, since that list is shared. The auction test
 * puts two priced AdSortBean entries under one key and checks both the listener order and the
 * notices.
 */
package com.kc.openset.advertisers.hl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.hailiang.advlib.api.AiClkAdManager;
import com.kc.openset.AdRun;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.config.OSETSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.bradalix.zhiying.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HailiangTest {
    /**
     * Each single-slot run expects this bid result right after the load, with a second price of
     * 100.
     */
    private static final String WIN = "hailiang doBidSuccess {\"secondPrice\":100}";

    private static List<String> run(AdapterType type, String posId) {
        return AdRun.run("hailiang", type, posId);
    }

    @Test
    public void startUpRegistersAndStarts() {
        // Cleared first so a startSuccess left by another test cannot satisfy the check below.
        BaseInit.STATES.clear();
        OSETSDK.getInstance().init(Robolectric.buildActivity(MainActivity.class).setup().get().getApplication());
        // Start-up must have registered the adapter classes, checked here for the horizontal
        // interstitial and native formats.
        assertEquals(HLInterstitialAdapter.class,
                AdvertisersConfigBridge.getAdapterClass("hailiang", AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL));
        assertEquals(HLNativeAdapter.class, AdvertisersConfigBridge.getAdapterClass("hailiang", AdapterType.ADAPTER_TYPE_NATIVE));
        assertEquals("startSuccess", BaseInit.STATES.get("hailiang"));
    }

    @Test
    public void splash() {
        assertEquals(List.of("hailiang doAdLoadSuccess", WIN, "hailiang doAdImp", "hailiang doAdClick", "hailiang doAdClose"),
                run(AdapterType.ADAPTER_TYPE_SPLASH, "hl_splash"));
        // The newest notice must be a win for hl_splash at price 100. The posId is followed by a
        // dash and a number that is not fixed here, so a regex matches it.
        String last = AiClkAdManager.NOTICES.get(AiClkAdManager.NOTICES.size() - 1);
        assertTrue(last, last.matches("win hl_splash-\\d+ 100"));
    }

    @Test
    public void bannerOfImageAndVideoAds() {
        // Image and video banners must give the same sequence.
        for (String posId : new String[]{"hl_banner", "hl_banner_video"}) {
            assertEquals(List.of("hailiang doAdLoadSuccess", WIN, "hailiang bannerLoadToShow", "hailiang doAdImp",
                    "hailiang doAdClick", "hailiang doAdClose"), run(AdapterType.ADAPTER_TYPE_BANNER, posId));
        }
    }

    @Test
    public void interstitialBothOrientations() {
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL}) {
            assertEquals(List.of("hailiang doAdLoadSuccess", WIN, "hailiang doAdImp", "hailiang doAdClick",
                    "hailiang doAdClose"), run(type, "hl_interstitial"));
        }
    }

    @Test
    public void rewardReachesTheListener() {
        // No doAdVideoStart is expected here, and the reward comes after doAdVideoEnd.
        assertEquals(List.of("hailiang doAdLoadSuccess", WIN, "hailiang doAdImp", "hailiang doAdClick",
                "hailiang doAdVideoEnd", "hailiang doAdReward", "hailiang doAdClose"), run(AdapterType.ADAPTER_TYPE_REWARD, "hl_reward"));
    }

    @Test
    public void nativeExpress() {
        assertEquals(List.of("hailiang doAdLoadSuccess", WIN, "hailiang viewLoadToShow", "hailiang doAdImp",
                "hailiang doAdClick", "hailiang doAdClose"), run(AdapterType.ADAPTER_TYPE_NATIVE, "hl_native"));
    }

    @Test
    public void nativeViewOfADownloadVideoAd() {
        assertEquals(List.of("hailiang doAdLoadSuccess", WIN, "hailiang viewLoadToShow", "hailiang doAdImp", "hailiang doAdClick",
                "hailiang doAdClose"), run(AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "hl_download_video"));
    }

    @Test
    public void noFillAndGroupImagesFailTheLoad() {
        // Each row holds a type name and the expected error tail. Splash, reward and interstitial
        // share one text, while the native family adds a load-failed message; banner and native
        // view also keep "no fill".
        String[][] cases = {{"ADAPTER_TYPE_SPLASH", "20001 20001 no fill"}, {"ADAPTER_TYPE_REWARD", "20001 20001 no fill"},
                {"ADAPTER_TYPE_INTERSTITIAL", "20001 20001 no fill"}, {"ADAPTER_TYPE_NATIVE", "20001 海量信息流广告加载失败"},
                {"ADAPTER_TYPE_BANNER", "20001 no fill 海量信息流广告加载失败"}, {"ADAPTER_TYPE_NATIVE_VIEW", "20001 no fill 海量信息流广告加载失败"}};
        for (String[] c : cases) {
            assertEquals(List.of("hailiang doAdLoadFailed " + c[1]), run(AdapterType.valueOf(c[0]), "nofill_hl"));
        }
        // hl_group yields a group-image ad, which all three view-based formats reject with code
        // 70020 as the only callback.
        for (String type : new String[]{"ADAPTER_TYPE_BANNER", "ADAPTER_TYPE_NATIVE", "ADAPTER_TYPE_NATIVE_VIEW"}) {
            List<String> calls = run(AdapterType.valueOf(type), "hl_group");
            assertTrue(calls.toString(), calls.size() == 1 && calls.get(0).startsWith("hailiang doAdLoadFailed 70020 "));
        }
    }

    @Test
    public void loserGetsALossReportAndTheWinnerShows() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two bids, at 100 and 300, under one key; the higher one must win.
        OSETHttpUtils.put("hl_auction", new AdSortBean("hailiang", AdapterType.ADAPTER_TYPE_REWARD, "hl_low", 100));
        OSETHttpUtils.put("hl_auction", new AdSortBean("hailiang", AdapterType.ADAPTER_TYPE_REWARD, "hl_high", 300));
        List<String> calls = AdRun.run(activity, AdapterType.ADAPTER_TYPE_REWARD, "hl_auction");
        // Both ads load first. The loser then gets doBidFail naming price 300, reason 101 and the
        // winning network. The winner's second price is also 300, not the loser's 100. Only the
        // first five entries are fixed.
        assertEquals(List.of("hailiang doAdLoadSuccess", "hailiang doAdLoadSuccess",
                "hailiang doBidFail {\"winPrice\":300,\"lossReason\":\"101\",\"winBidder\":\"hailiang\"}",
                "hailiang doBidSuccess {\"secondPrice\":300}", "hailiang doAdImp"), calls.subList(0, 5));
        // The last two notices: the loss report for hl_low, then the win for hl_high, in that
        // order.
        List<String> notices = AiClkAdManager.NOTICES.subList(AiClkAdManager.NOTICES.size() - 2, AiClkAdManager.NOTICES.size());
        assertTrue(notices.toString(), notices.get(0).matches("loss hl_low-\\d+ 300 101 hailiang"));
        assertTrue(notices.toString(), notices.get(1).matches("win hl_high-\\d+ 300"));
    }
}
