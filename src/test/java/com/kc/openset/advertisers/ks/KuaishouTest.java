/*
 * Robolectric tests for the kuaishou adapters, whose posIds are numbers that the stub SDK turns
 * into the kind of ad served. Each ad run is compared with its expected callbacks, which shown()
 * prefixes with a load success and a won bid at 100. Bid reports sent to the stub are read from
 * the static KsBaseAd.BID_REPORTS list. The content-page tests check fragment loading, episodes
 * and back handling, either through AdRun.run or by binding a page adapter directly to a proxy
 * listener. The auction test runs two keys to check the loss report when the winner is kuaishou
 * and when it is zhangyu.
 */
package com.kc.openset.advertisers.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kc.openset.AdRun;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.base.bridge.video.VideoContentBridge;
import com.kc.openset.ad.base.video.VideoContentStatusListener;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.config.OSETSDK;
import com.kwad.sdk.api.KsBaseAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cn.bradalix.zhiying.MainActivity;

/** KS posIds: last digit = native material type, the digit before = interaction type; 404... = SDK no fill. */
@RunWith(RobolectricTestRunner.class)
public class KuaishouTest {
    private static final String KS = "kuaishou";

    /** Load success and the won bid, then these callbacks. */
    private static List<String> shown(String... names) {
        // For example, shown("doAdImp") gives the load success, the bid at ecpm and second price
        // 100, and then "kuaishou doAdImp".
        List<String> calls = new ArrayList<>(List.of("kuaishou doAdLoadSuccess", "kuaishou doBidSuccess {\"ecpm\":100,\"secondPrice\":100}"));
        for (String name : names) calls.add("kuaishou " + name);
        return calls;
    }

    /**
     * Takes the newest report, because the list is shared across runs.
     */
    private static String lastBidReport() {
        return KsBaseAd.BID_REPORTS.get(KsBaseAd.BID_REPORTS.size() - 1);
    }

    @Test
    public void startUpRegistersAndStarts() {
        BaseInit.STATES.clear();
        OSETSDK.getInstance().init(Robolectric.buildActivity(MainActivity.class).setup().get().getApplication());
        assertEquals(KSInterstitialAdapter.class,
                AdvertisersConfigBridge.getAdapterClass(KS, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL));
        assertEquals(KSVideoContentTuBeAdapter.class,
                AdvertisersConfigBridge.getAdapterClass(KS, AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_TUBE));
        // Right after init the state is still starting; it reaches startSuccess only once the main
        // looper idles, so kuaishou's start finishes on a posted task.
        assertEquals("starting", BaseInit.STATES.get(KS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("startSuccess", BaseInit.STATES.get(KS));
    }

    @Test
    public void splash() {
        assertEquals(shown("doAdImp", "doAdClick", "doAdClose"), AdRun.run(KS, AdapterType.ADAPTER_TYPE_SPLASH, "1001"));
        // The report reads win, then the posId, then two prices of 100, which match the bid
        // result.
        assertEquals("win 1001 100 100", lastBidReport());
    }

    @Test
    public void bannerOfAnImageAppAdAndOfAVideoAd() {
        // These two posIds differ in both the material digit and the interaction digit of the
        // posId rule, yet both must give the same sequence.
        for (String posId : new String[]{"1012", "1021"}) {
            assertEquals(shown("bannerLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                    AdRun.run(KS, AdapterType.ADAPTER_TYPE_BANNER, posId));
            // After the close, no view found as "ad" may remain in the window.
            assertNull(AdRun.find(AdRun.activity.getWindow().getDecorView(), "ad"));
        }
    }

    @Test
    public void interstitialBothOrientations() {
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL}) {
            // Both orientations use the same posId and expect the same sequence.
            assertEquals(shown("doAdImp", "doAdClick", "doAdClose"), AdRun.run(KS, type, "1003"));
        }
    }

    @Test
    public void rewardVideo() {
        // Here the impression comes before the video start, and the reward arrives before the
        // video end.
        assertEquals(shown("doAdImp", "doAdVideoStart", "doAdClick", "doAdReward", "doAdVideoEnd", "doAdClose"),
                AdRun.run(KS, AdapterType.ADAPTER_TYPE_REWARD, "1005"));
    }

    @Test
    public void fullVideo() {
        // Full video expects the reward sequence without doAdReward.
        assertEquals(shown("doAdImp", "doAdVideoStart", "doAdClick", "doAdVideoEnd", "doAdClose"),
                AdRun.run(KS, AdapterType.ADAPTER_TYPE_FULL_VIDEO, "1006"));
    }

    @Test
    public void nativeTemplateAndSelfRendered() {
        assertEquals(shown("viewLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                AdRun.run(KS, AdapterType.ADAPTER_TYPE_NATIVE, "1007"));
        assertEquals(shown("viewLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                AdRun.run(KS, AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "1012"));
    }

    @Test
    public void drawNative() {
        // A draw ad ends with doAdVideoComplete, and no close is expected.
        assertEquals(shown("drawNativeLoadToShow", "doAdImp", "doAdVideoStart", "doAdClick", "doAdVideoComplete"),
                AdRun.run(KS, AdapterType.ADAPTER_TYPE_DRAW_NATIVE, "1009"));
    }

    @Test
    public void contentPagesShowTheirFragment() {
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_RECOMMEND,
                AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_POPULAR, AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_DISCOVER}) {
            // Content entries carry no network prefix. The page fragment loads, then episode 0
            // starts, shows and completes before episode 1 starts.
            assertEquals(List.of("onLoadSuccess PageFragment", "doVideoStart 2001-0", "content 2001-0",
                    "doVideoCompleted 2001-0", "doVideoStart 2001-1", "content 2001-1"), AdRun.run(KS, type, "2001"));
        }
    }

    @Test
    public void contentPagesTakeBackWhileTheyCanGoBack() {
        // Each page adapter is bound without AdRun to a proxy listener, so its back handling can
        // be checked on its own.
        for (VideoContentBridge page : new VideoContentBridge[]{new KSVideoContentTuBeAdapter(),
                new KSVideoContentPopularAdapter(), new KSVideoContentDiscoverAdapter()}) {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // The proxy attaches the loaded fragment with commitNow, so its views exist before the
            // click below. It answers 2 for any method whose name ends in EpisodeCount and null
            // for all others.
            page.bindCore("2001", (VideoContentStatusListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{VideoContentStatusListener.class}, (proxy, method, args) -> {
                        if (method.getName().equals("onLoadSuccess")) activity.getSupportFragmentManager().beginTransaction()
                                .add(android.R.id.content, (Fragment) args[0]).commitNow();
                        return method.getName().endsWith("EpisodeCount") ? 2 : null;
                    }));
            page.loadVideoContent();
            AdRun.idle();
            // Opening a video puts the page in a state it can go back from.
            AdRun.find(activity.getWindow().getDecorView(), "video").performClick();
            // The page consumes the first back press; it does not consume the second, because
            // there is nothing left to go back from.
            assertTrue(page.onBackPress());
            assertFalse(page.onBackPress());
        }
    }

    @Test
    public void tubeUnlocksAnEpisodeThroughARewardVideo() {
        // Episode 1 arrives locked, a reward video unlocks it, and it is then shown.
        assertEquals(List.of("onLoadSuccess PageFragment", "content 2004-0", "content 2004-1 locked", "unlockSuccess",
                "content 2004-1"), AdRun.run(KS, AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_TUBE, "2004"));
        // The bid report for the unlock carries 2004 in every field, not the 100 seen in the
        // format tests.
        assertEquals("win 2004 2004 2004", lastBidReport());
    }

    @Test
    public void noFillAndAPosIdThatIsNoNumberFailTheLoad() {
        // All eight ad formats must fail with the same code for the no-fill posId 4041.
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_SPLASH, AdapterType.ADAPTER_TYPE_BANNER,
                AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_REWARD, AdapterType.ADAPTER_TYPE_FULL_VIDEO,
                AdapterType.ADAPTER_TYPE_NATIVE, AdapterType.ADAPTER_TYPE_NATIVE_VIEW, AdapterType.ADAPTER_TYPE_DRAW_NATIVE}) {
            assertEquals(List.of("kuaishou doAdLoadFailed 40003 no ad filled"), AdRun.run(KS, type, "4041"));
        }
        // A posId that is not a number fails while it is parsed, and the exception text follows
        // code 70015 in the message.
        assertEquals(List.of("kuaishou doAdLoadFailed 70015 java.lang.NumberFormatException: For input string: \"nofill_ks\""),
                AdRun.run(KS, AdapterType.ADAPTER_TYPE_REWARD, "nofill_ks"));
    }

    @Test
    public void selfRenderedAdsRefuseAnUnknownMaterialOrInteraction() {
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_BANNER, AdapterType.ADAPTER_TYPE_NATIVE_VIEW}) {
            // By the posId rule, 1015 has material digit 5 and 1002 has interaction digit 0.
            // Neither is accepted, so each run must stop at a single 70025 failure.
            for (String posId : new String[]{"1015", "1002"}) {
                List<String> calls = AdRun.run(KS, type, posId);
                assertTrue(calls.toString(), calls.size() == 1 && calls.get(0).startsWith("kuaishou doAdLoadFailed 70025 "));
            }
        }
    }

    @Test
    public void loserReportsTheWinnerToTheSdk() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first key holds two kuaishou bids, at 100 and 300. The second key holds a kuaishou
        // bid at 200 against a zhangyu bid at 400, so a kuaishou ad loses to another network.
        OSETHttpUtils.put("ks_auction", new AdSortBean(KS, AdapterType.ADAPTER_TYPE_REWARD, "1100", 100));
        OSETHttpUtils.put("ks_auction", new AdSortBean(KS, AdapterType.ADAPTER_TYPE_REWARD, "1300", 300));
        OSETHttpUtils.put("ks_zy_auction", new AdSortBean(KS, AdapterType.ADAPTER_TYPE_REWARD, "1200", 200));
        OSETHttpUtils.put("ks_zy_auction", new AdSortBean("zhangyu", AdapterType.ADAPTER_TYPE_REWARD, "zy_high", 400));
        // The loser's doBidFail names winEcpm 300, adnType 1 and lossReason 2, and the winner's
        // second price is its own 300.
        assertEquals(List.of("kuaishou doAdLoadSuccess", "kuaishou doAdLoadSuccess",
                "kuaishou doBidFail {\"winEcpm\":300,\"adnType\":1,\"adnName\":\"kuaishou\",\"lossReason\":2}",
                "kuaishou doBidSuccess {\"ecpm\":300,\"secondPrice\":300}"),
                AdRun.run(activity, AdapterType.ADAPTER_TYPE_REWARD, "ks_auction").subList(0, 4));
        int n = KsBaseAd.BID_REPORTS.size();
        // A loss report reads loss, the posId, the reason, the winning price, the adnType and the
        // winner's name. A win report reads win, the posId and two prices.
        assertEquals(List.of("loss 1100 2 300 1 kuaishou", "win 1300 300 300"), KsBaseAd.BID_REPORTS.subList(n - 2, n));
        AdRun.run(activity, AdapterType.ADAPTER_TYPE_REWARD, "ks_zy_auction");
        // Losing to zhangyu changes adnType to 2 and the name to zhangyu, with the price of 400.
        assertEquals("loss 1200 2 400 2 zhangyu", lastBidReport());
    }
}
