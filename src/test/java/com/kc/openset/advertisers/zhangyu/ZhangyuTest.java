/*
 * Robolectric tests that run the "zhangyu" advertiser adapters through AdRun, checking callback
 * order per format and the win and loss reports recorded in Octopus.NOTICES. The pattern matches
 * the tanx tests, but with differences the expectations encode. Bid lines here carry no JSON
 * payload, and the win notice holds a single price. Each no-fill failure uses code 3 with a
 * message specific to its adapter. The auction test seeds two competing entries under one position
 * with OSETHttpUtils.put.
 */
package com.kc.openset.advertisers.zhangyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.kc.openset.AdRun;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.config.OSETSDK;
import com.octopus.ad.Octopus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.bradalix.zhiying.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ZhangyuTest {
    /**
     * Returns the newest notice. On an empty list, get(-1) throws IndexOutOfBoundsException.
     */
    private static String last() {
        return Octopus.NOTICES.get(Octopus.NOTICES.size() - 1);
    }

    @Test
    public void startUpRegistersAndStarts() {
        // STATES is cleared so the "startSuccess" checked below must come from this init call.
        BaseInit.STATES.clear();
        OSETSDK.getInstance().init(Robolectric.buildActivity(MainActivity.class).setup().get().getApplication());
        assertEquals(ZyInterstitialAdapter.class,
                AdvertisersConfigBridge.getAdapterClass("zhangyu", AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL));
        // The registered init config must report exactly this adapterVersion string.
        assertEquals("1.6.1.3.1", AdvertisersConfigBridge.getInitConfig("zhangyu").adapterVersion);
        assertEquals("startSuccess", BaseInit.STATES.get("zhangyu"));
    }

    @Test
    public void splash() {
        List<String> calls = AdRun.run("zhangyu", AdapterType.ADAPTER_TYPE_SPLASH, "zy_splash");
        assertEquals(List.of("zhangyu doAdLoadSuccess", "zhangyu doBidSuccess", "zhangyu doAdImp", "zhangyu doAdClick",
                "zhangyu doAdClose"), calls);
        // Unlike tanx, the win notice here carries one price, 100.
        assertTrue(last(), last().matches("win zy_splash-\\d+ 100"));
    }

    @Test
    public void banner() {
        List<String> calls = AdRun.run("zhangyu", AdapterType.ADAPTER_TYPE_BANNER, "zy_banner");
        assertEquals(List.of("zhangyu doAdLoadSuccess", "zhangyu doBidSuccess", "zhangyu bannerLoadToShow",
                "zhangyu doAdImp", "zhangyu doAdClick", "zhangyu doAdClose"), calls);
        // Once the banner flow has closed, AdRun.find must find nothing under "ad" in the harness
        // activity's decor view.
        assertNull(AdRun.find(AdRun.activity.getWindow().getDecorView(), "ad"));
    }

    @Test
    public void interstitialBothOrientations() {
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL}) {
            assertEquals(List.of("zhangyu doAdLoadSuccess", "zhangyu doBidSuccess", "zhangyu doAdImp",
                    "zhangyu doAdClick", "zhangyu doAdClose"), AdRun.run("zhangyu", type, "zy_interstitial"));
        }
    }

    @Test
    public void rewardReachesTheListener() {
        // This reward flow reports no doAdVideoStart, and its click comes before the video ends.
        assertEquals(List.of("zhangyu doAdLoadSuccess", "zhangyu doBidSuccess", "zhangyu doAdImp", "zhangyu doAdClick",
                "zhangyu doAdVideoEnd", "zhangyu doAdReward", "zhangyu doAdClose"),
                AdRun.run("zhangyu", AdapterType.ADAPTER_TYPE_REWARD, "zy_reward"));
    }

    @Test
    public void nativeExpress() {
        assertEquals(List.of("zhangyu doAdLoadSuccess", "zhangyu doBidSuccess", "zhangyu viewLoadToShow",
                "zhangyu doAdImp", "zhangyu doAdClick", "zhangyu doAdClose"),
                AdRun.run("zhangyu", AdapterType.ADAPTER_TYPE_NATIVE, "zy_native"));
    }

    @Test
    public void nativeViewOfADownloadVideoAd() {
        assertEquals(List.of("zhangyu doAdLoadSuccess", "zhangyu doBidSuccess", "zhangyu viewLoadToShow",
                "zhangyu doAdImp", "zhangyu doAdClick", "zhangyu doAdClose"),
                AdRun.run("zhangyu", AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "zy_download_video"));
    }

    @Test
    public void noFillGivesEachAdaptersLoadFailure() {
        // Each row pairs an AdapterType enum name with the message that format's load failure must
        // carry. valueOf turns the name back into the enum and throws IllegalArgumentException on
        // a misspelt name.
        String[][] cases = {{"ADAPTER_TYPE_SPLASH", "章鱼开屏广告加载失败!"}, {"ADAPTER_TYPE_BANNER", "章鱼banner信息流广告加载失败!"},
                {"ADAPTER_TYPE_INTERSTITIAL", "章鱼插屏广告加载失败!"}, {"ADAPTER_TYPE_REWARD", "章鱼激励视频广告加载失败!"},
                {"ADAPTER_TYPE_NATIVE", "章鱼信息流广告加载失败!"}, {"ADAPTER_TYPE_NATIVE_VIEW", "章鱼信息流自渲染广告加载失败!"}};
        for (String[] c : cases) {
            // Every format must give exactly one failure line, with code 3 and its own message.
            assertEquals(List.of("zhangyu doAdLoadFailed 3 " + c[1]),
                    AdRun.run("zhangyu", AdapterType.valueOf(c[0]), "nofill_zy"));
        }
    }

    @Test
    public void loserGetsALossReportAndTheWinnerShows() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two entries go under one position id, priced 100 and 300. put must keep both of them.
        OSETHttpUtils.put("zy_auction", new AdSortBean("zhangyu", AdapterType.ADAPTER_TYPE_REWARD, "zy_low", 100));
        OSETHttpUtils.put("zy_auction", new AdSortBean("zhangyu", AdapterType.ADAPTER_TYPE_REWARD, "zy_high", 300));
        List<String> calls = AdRun.run(activity, AdapterType.ADAPTER_TYPE_REWARD, "zy_auction");
        // The first five calls are both loads, the loser's doBidFail, the winner's doBidSuccess,
        // then the impression; bid lines carry no payload here.
        assertEquals(List.of("zhangyu doAdLoadSuccess", "zhangyu doAdLoadSuccess", "zhangyu doBidFail",
                "zhangyu doBidSuccess", "zhangyu doAdImp"), calls.subList(0, 5));
        List<String> notices = Octopus.NOTICES.subList(Octopus.NOTICES.size() - 2, Octopus.NOTICES.size());
        // The loss notice for tx_low starts with the winning price 300; the remaining fields are
        // matched literally by the pattern.
        assertTrue(notices.toString(), notices.get(0).matches("loss zy_low-\\d+ 300 1002 OCTOPUS"));
        assertTrue(notices.toString(), notices.get(1).matches("win zy_high-\\d+ 300"));
    }
}
