/*
 * Robolectric tests that drive each gromore ad format through AdRun.run and compare the listener
 * callbacks it records, in order, with an expected list. Every entry reads "network callback", and
 * calls() builds the expected list by putting the load-success entry first. The start-up test
 * reads the shared BaseInit.STATES map after idling the main looper. The auction test registers
 * several AdSortBean entries under one key with OSETHttpUtils.put and then checks which stub ads
 * were destroyed, and in what order.
 */
package com.kc.openset.advertisers.gm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.StubAd;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.bradalix.zhiying.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GMTest {
    /**
     * Each successful run in these tests is expected to begin with this entry, so calls() seeds
     * every expected list with it.
     */
    private static final String LOAD = "gromore doAdLoadSuccess";

    private static List<String> run(AdapterType type, String posId) {
        return AdRun.run("gromore", type, posId);
    }

    /**
     * For example, calls("doAdImp", "doAdClose") gives [gromore doAdLoadSuccess, gromore doAdImp,
     * gromore doAdClose].
     */
    private static List<String> calls(String... names) {
        List<String> calls = new ArrayList<>(List.of(LOAD));
        for (String name : names) calls.add("gromore " + name);
        return calls;
    }

    @Test
    public void startUpStartsWithAnAppIdOnly() {
        // The second key entry is empty, so the start must succeed from the first value alone.
        OSETSDK.APP_KEYS.put("gromore", new String[]{"5001121", ""});
        OSETSDK.getInstance().init(Robolectric.buildActivity(MainActivity.class).setup().get().getApplication());
        // Runs the posted main-looper tasks so the start outcome is in STATES before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GMNativeViewAdapter.class,
                AdvertisersConfigBridge.getAdapterClass("gromore", AdapterType.ADAPTER_TYPE_NATIVE_VIEW));
        assertEquals("startSuccess", BaseInit.STATES.get("gromore"));
        // A second config given empty strings writes to the same STATES entry, so the expected
        // startFail replaces the startSuccess read above.
        GMConfig config = new GMConfig();
        config.init("", "");
        config.start("", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("startFail", BaseInit.STATES.get("gromore"));
    }

    @Test
    public void splashSkippedOrTimedOut() {
        assertEquals(calls("doAdImp", "doAdClick", "doAdSkip"), run(AdapterType.ADAPTER_TYPE_SPLASH, "gm_splash"));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Registers a second slot under its own key so this splash can be loaded through OSETAd,
        // outside the scripted run above.
        OSETHttpUtils.put("gm_splash_2", new AdSortBean("gromore", AdapterType.ADAPTER_TYPE_SPLASH, "gm_splash_2", 100));
        List<String> calls = new ArrayList<>();
        // The listener records "network name" and drops the arguments, which matches the format
        // that calls() builds.
        new OSETAd(activity, AdapterType.ADAPTER_TYPE_SPLASH, "gm_splash_2", (a, name, args) -> calls.add(a + " " + name)).load();
        // The clock advances six seconds with no skip, so the ad ends by timing out and the
        // expected list ends in doAdClose rather than doAdSkip. Here calls(...) is the helper
        // method, while the local list of the same name is what the listener filled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(calls("doAdImp", "doAdClose"), calls);
    }

    @Test
    public void banner() {
        assertEquals(calls("bannerLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                run(AdapterType.ADAPTER_TYPE_BANNER, "gm_banner"));
    }

    @Test
    public void interstitialBothOrientations() {
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL}) {
            // Both orientations share one posId and must give the same sequence.
            assertEquals(calls("doAdImp", "doAdClick", "doAdClose"), run(type, "gm_interstitial"));
        }
    }

    @Test
    public void rewardAndFullVideo() {
        assertEquals(calls("doAdVideoStart", "doAdImp", "doAdClick", "doAdVideoEnd", "doAdReward", "doAdClose"),
                run(AdapterType.ADAPTER_TYPE_REWARD, "gm_reward"));
        // Full video expects the reward sequence without doAdReward.
        assertEquals(calls("doAdVideoStart", "doAdImp", "doAdClick", "doAdVideoEnd", "doAdClose"),
                run(AdapterType.ADAPTER_TYPE_FULL_VIDEO, "gm_full"));
    }

    @Test
    public void nativeTemplateNativeViewAndDraw() {
        assertEquals(calls("viewLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                run(AdapterType.ADAPTER_TYPE_NATIVE, "gm_express_native"));
        assertEquals(calls("viewLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                run(AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "gm_app_native_view"));
        // the draw ad's dislike only logs: no close reaches the listener
        assertEquals(calls("drawNativeLoadToShow", "doAdImp", "doAdClick"),
                run(AdapterType.ADAPTER_TYPE_DRAW_NATIVE, "gm_draw"));
    }

    @Test
    public void noFillAndWrongRenderTypeFailTheLoad() {
        // Loops over every adapter type but skips those with no gromore adapter registered. The
        // type name labels a failing assertion, and each type must stop after one load-failed
        // entry with code 20001.
        for (AdapterType type : AdapterType.values()) {
            if (AdvertisersConfigBridge.getAdapterClass("gromore", type) == null) continue;
            assertEquals(type.name(), List.of("gromore doAdLoadFailed 20001 no fill for nofill_gm"), run(type, "nofill_gm"));
        }
        // These posIds give an ad whose render type does not fit the requested format. Only the
        // code prefix of the first entry is fixed.
        assertTrue(run(AdapterType.ADAPTER_TYPE_NATIVE, "gm_native").get(0).startsWith("gromore doAdLoadFailed 70033 "));
        assertTrue(run(AdapterType.ADAPTER_TYPE_BANNER, "gm_express").get(0).startsWith("gromore doAdLoadFailed 70033 "));
    }

    @Test
    public void biddingEcpmWinsAndTheLosersAreDestroyed() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three bids for one key: one at a fixed 100, and two at 0 whose posId carries a price
        // after "@". The error below shows that the x is read as the ecpm.
        OSETHttpUtils.put("gm_auction", new AdSortBean("gromore", AdapterType.ADAPTER_TYPE_REWARD, "gm_low", 100));
        OSETHttpUtils.put("gm_auction", new AdSortBean("gromore", AdapterType.ADAPTER_TYPE_REWARD, "gm_bid@300", 0));
        OSETHttpUtils.put("gm_auction", new AdSortBean("gromore", AdapterType.ADAPTER_TYPE_REWARD, "gm_bad@x", 0));
        // DESTROYED is static and shared across tests, so it is cleared before the run to keep the
        // order assertion below exact.
        StubAd.DESTROYED.clear();
        List<String> calls = AdRun.run(activity, AdapterType.ADAPTER_TYPE_REWARD, "gm_auction");
        // The fourth recorded entry must be the error report for the ecpm that is not a number.
        assertTrue(calls.toString(), calls.get(3).startsWith("gromore requestErrorLogUpLoad 70035 价格返回异常，原始价格 ecpm=x "));
        // Destroy order: the fixed-price ad first, then the bad bid, then the 300 bid last.
        assertEquals(List.of("gm_low", "gm_bad@x", "gm_bid@300"), StubAd.DESTROYED);
        // The 300 bid still shows and rewards, even with a bad bid in the same auction.
        assertTrue(calls.toString(), calls.contains("gromore doAdReward"));
    }
}
