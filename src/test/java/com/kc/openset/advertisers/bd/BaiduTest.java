/*
 * Checks the Baidu adapters through AdRun or a hand-driven OSETAd: SDK init and adapter lookup,
 * the callback order for each ad type, the code and message of each no-fill or material failure,
 * and the reports sent after an auction. Most tests compare only callback names, taken from
 * AdRun's lines by names; showAndDislike records names directly and closes self-rendered ads
 * through their close view and the dislike dialog's grid. Each test builds its own MainActivity,
 * while OSETHttpUtils.TABLE and BiddingListener.REPORTS are static, so the auction test clears the
 * reports first.
 */
package com.kc.openset.advertisers.bd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.kc.openset.AdRun;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.OSETAd;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.config.OSETSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.bradalix.zhiying.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BaiduTest {
    /**
     * Used both to render the native-view ad and to look up its close button id.
     */
    private static final NativeViewConfig VIEWS = NativeViewConfig.defaultConfig();

    /** The callback names, without their arguments. */
    private static List<String> names(List<String> calls) {
        List<String> names = new ArrayList<>();
        for (String c : calls) {
            // Takes the second word of each line, dropping the network key and all args, e.g.
            // "baidu doAdLoadFailed 3 msg" gives "doAdLoadFailed".
            names.add(c.split(" ")[1]);
        }
        return names;
    }

    private static void click(View root, String description) {
        // A missing view throws NullPointerException here, failing the test at once; the idle
        // after the click delivers callbacks posted to the main looper.
        AdRun.find(root, description).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows a self-rendered ad, clicks it, and closes it by its close button and the first reason of the dislike dialog. */
    private static List<String> showAndDislike(AdapterType type, String posId, int closeId) {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Unlike AdRun.run, this adds the entry at price 100 without first removing what posId
        // held.
        OSETHttpUtils.put(posId, new AdSortBean("baidu", type, posId, 100));
        List<String> calls = new ArrayList<>();
        new OSETAd(activity, type, posId, (adv, name, args) -> calls.add(name)).setNativeViewConfig(VIEWS).load();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity.getWindow().getDecorView(), "ad");
        // The close view is found by id, since the banner and the native view use different close
        // ids.
        activity.findViewById(closeId).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void initRegistersAndStarts() {
        // Only the first key is checked below, as the one BDInitAdapter keeps as its app key.
        OSETSDK.APP_KEYS.put("baidu", new String[]{"bd_app", ""});
        OSETSDK.getInstance().init(RuntimeEnvironment.getApplication());
        assertEquals("startSuccess", BaseInit.STATES.get("baidu"));
        assertEquals("bd_app", BDInitAdapter.getBdAppKey());
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_SPLASH, AdapterType.ADAPTER_TYPE_BANNER,
                AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL,
                AdapterType.ADAPTER_TYPE_REWARD, AdapterType.ADAPTER_TYPE_NATIVE, AdapterType.ADAPTER_TYPE_NATIVE_VIEW}) {
            // The type's name labels the assert, so a failure shows which type has no adapter
            // class.
            assertNotNull(type.name(), AdvertisersConfigBridge.getAdapterClass("baidu", type));
        }
    }

    @Test
    public void splash() {
        // In the splash order doAdSkip comes before doAdClose.
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "doAdImp", "doAdClick", "doAdSkip", "doAdClose"),
                names(AdRun.run("baidu", AdapterType.ADAPTER_TYPE_SPLASH, "bd_splash")));
    }

    @Test
    public void bannerWithVideoClosesThroughDislikeDialog() {
        // The banner adds bannerLoadToShow between the bid and the impression.
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "bannerLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                showAndDislike(AdapterType.ADAPTER_TYPE_BANNER, "bd_video_banner", R.id.iv_bd_banner_close));
    }

    @Test
    public void interstitialBothOrientations() {
        // Both orientations reuse bd_inter; AdRun.run removes and refills its table entry each
        // round, so the second run is not an auction between two entries.
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL}) {
            assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "doAdImp", "doAdClick", "doAdClose"),
                    names(AdRun.run("baidu", type, "bd_inter")));
        }
    }

    @Test
    public void reward() {
        // The click falls between video start and video end, and doAdReward follows doAdVideoEnd.
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "doAdImp", "doAdVideoStart", "doAdClick", "doAdVideoEnd",
                "doAdReward", "doAdClose"), names(AdRun.run("baidu", AdapterType.ADAPTER_TYPE_REWARD, "bd_reward")));
    }

    @Test
    public void nativeTemplate() {
        // The template native ad reports doAdRenderSuccess before viewLoadToShow.
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "doAdRenderSuccess", "viewLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                names(AdRun.run("baidu", AdapterType.ADAPTER_TYPE_NATIVE, "bd_native")));
    }

    @Test
    public void nativeViewOfAnAppClosesThroughDislikeDialog() {
        assertEquals(List.of("doAdLoadSuccess", "doBidSuccess", "viewLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                showAndDislike(AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "bd_app_nv", VIEWS.getCloseImgId()));
    }

    @Test
    public void noFillAndMaterialFailures() {
        // Each failure keeps code 40000 but carries its own message per ad type; whole lines are
        // compared, network key and args included.
        assertEquals(List.of("baidu doAdLoadFailed 40000 加载失败"), AdRun.run("baidu", AdapterType.ADAPTER_TYPE_SPLASH, "nofill_splash"));
        assertEquals(List.of("baidu doAdLoadFailed 40000 百度激励广告加载失败"), AdRun.run("baidu", AdapterType.ADAPTER_TYPE_REWARD, "nofill_reward"));
        assertEquals(List.of("baidu doAdLoadFailed 40000 no ad fill"), AdRun.run("baidu", AdapterType.ADAPTER_TYPE_INTERSTITIAL, "nofill_inter"));
        assertEquals(List.of("baidu doAdLoadFailed 40000 onNoAd:no ad fill"), AdRun.run("baidu", AdapterType.ADAPTER_TYPE_NATIVE, "nofill_native"));
        // bd_pics_banner loads, but with three-image material, so the banner fails with 70020
        // instead of the no-fill code.
        assertEquals(List.of("baidu doAdLoadFailed 70020 百度信息流自渲染广告加载成功，但是返回的是三图素材，banner不支持三图素材"),
                AdRun.run("baidu", AdapterType.ADAPTER_TYPE_BANNER, "bd_pics_banner"));
    }

    @Test
    public void auctionReportsWinAndLossesToSdk() {
        // REPORTS is static and gathers across runs, so it is cleared before this auction.
        BiddingListener.REPORTS.clear();
        // Two bidding entries at price 0 and one fixed entry at 50 share bd_auction; in the
        // reports the winning price is 300.
        for (String posId : new String[]{"bd_win_300", "bd_lose_50"}) {
            OSETHttpUtils.put("bd_auction", new AdSortBean("baidu", AdapterType.ADAPTER_TYPE_INTERSTITIAL, posId, 0));
        }
        OSETHttpUtils.put("bd_auction", new AdSortBean("baidu", AdapterType.ADAPTER_TYPE_INTERSTITIAL, "bd_fixed", 50));
        // This overload uses the table as filled, without clearing posId.
        AdRun.run(Robolectric.buildActivity(MainActivity.class).setup().get(), AdapterType.ADAPTER_TYPE_INTERSTITIAL, "bd_auction");
        List<String> reports = new ArrayList<>();
        for (String r : BiddingListener.REPORTS) {
            // ad_time varies between runs, so it is cut from each report before comparing.
            reports.add(r.replaceAll(", ad_time=\\d+", ""));
        }
        // Both losers are told ecpm 300, each with its own reason code, while the winner is
        // reported at BaseConfig.getSecondPrice(300) instead of 300.
        assertTrue(reports.toString(), reports.contains("loss bd_lose_50 {adn=9, ecpm=300, bid_t=3, reason=203}"));
        assertTrue(reports.toString(), reports.contains("loss bd_fixed {adn=9, ecpm=300, bid_t=3, reason=201}"));
        assertTrue(reports.toString(), reports.contains("win bd_win_300 {adn=1, ecpm=" + BaseConfig.getSecondPrice(300) + ", bid_t=3}"));
    }
}
