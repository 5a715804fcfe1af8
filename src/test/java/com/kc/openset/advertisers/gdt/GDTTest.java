/*
 * Checks the GDT adapters: init with and without an app id, the exact AdRun lines per ad type
 * including the doBidSuccess payload, the no-fill failure of every type, and the loss report sent
 * to the SDK after a lost auction. Several tests drive an adapter or OSETAd by hand to reach cases
 * AdRun.run does not: a banner destroyed before its show, a splash destroyed while its container
 * is off screen, and taps on the app-permission link of native-view and draw ads. tap sends real
 * touch events at a view's window position, so whatever view lies on top at that point receives
 * them.
 */
package com.kc.openset.advertisers.gdt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.kc.openset.AdRun;
import com.kc.openset.R;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.NativeViewConfig;
import com.kc.openset.ad.OSETAd;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.config.OSETSDK;
import com.qq.e.comm.AdState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bradalix.zhiying.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GDTTest {
    private static final String GDT = "guangdiantong";
    /**
     * The doBidSuccess line when GDT is the only entry, at price 100; both prices in its payload
     * equal 100.
     */
    private static final String WIN = "doBidSuccess {\"highestLossPrice\":100,\"expectCostPrice\":100}";

    /**
     * Prefixes each name with the network key so expected lists match AdRun's lines exactly, args
     * included.
     */
    private static List<String> calls(String... names) {
        List<String> calls = new ArrayList<>();
        for (String name : names) calls.add(GDT + " " + name);
        return calls;
    }

    @Test
    public void initStartsWithAppIdAndFailsWithout() {
        // A numeric app id is registered before init; the idle lets the start result reach
        // BaseInit.STATES.
        OSETSDK.APP_KEYS.put(GDT, new String[]{"1110000000", ""});
        OSETSDK.getInstance().init(Robolectric.buildActivity(MainActivity.class).setup().get().getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("startSuccess", BaseInit.STATES.get(GDT));
        // With the key removed, a fresh GDTConfig given empty strings must move the shared state
        // to startFail, replacing the earlier startSuccess.
        OSETSDK.APP_KEYS.remove(GDT);
        GDTConfig config = new GDTConfig();
        config.init("", "");
        config.start("", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("startFail", BaseInit.STATES.get(GDT));
    }

    @Test
    public void splash() {
        assertEquals(calls("doAdLoadSuccess", WIN, "doAdImp", "doAdClick", "doAdClose"),
                AdRun.run(GDT, AdapterType.ADAPTER_TYPE_SPLASH, "gdt_splash"));
    }

    @Test
    public void banner() {
        assertEquals(calls("doAdLoadSuccess", WIN, "bannerLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                AdRun.run(GDT, AdapterType.ADAPTER_TYPE_BANNER, "gdt_banner"));
    }

    @Test
    public void bannerWhoseViewIsGoneBeforeTheShowFailsTheShow() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The SDK is initialized by hand because the adapter is bound directly instead of through
        // OSETAd.
        OSETSDK.getInstance().init(activity.getApplication());
        List<String> calls = new ArrayList<>();
        GDTBannerAdapter banner = new GDTBannerAdapter();
        // Each record is the name plus the joined args, so a callback with no args keeps a
        // trailing space, as in "doAdLoadSuccess ".
        banner.bindCore(activity, AdapterType.ADAPTER_TYPE_BANNER, "gdt_banner", "", 100,
                (ad, name, view, args) -> calls.add(name + " " + String.join(" ", args)));
        banner.toLoadAd();
        AdRun.idle();
        banner.destroyAd(); // the view is gone (released, or its weak reference collected) before the show
        // Showing after destroyAd must answer doAdShowFail with 70031 instead of throwing.
        banner.toShowAd(activity);
        assertEquals(List.of("doAdLoadSuccess ", "doAdShowFail 70031 广点通banner广告展示失败，广告对象为空"), calls);
    }

    @Test
    public void splashDestroyedWhileItsContainerIsHiddenStaysUnshown() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity); // not on screen yet: the adapter polls until it is
        OSETHttpUtils.put("gdt_splash_hidden", new AdSortBean(GDT, AdapterType.ADAPTER_TYPE_SPLASH, "gdt_splash_hidden", 100));
        // Every callback is ignored; only the container's children are checked.
        OSETAd ad = new OSETAd(activity, AdapterType.ADAPTER_TYPE_SPLASH, "gdt_splash_hidden", (a, name, args) -> { })
                .setContainer(container);
        ad.load();
        AdRun.idle();
        // destroy comes before the container goes on screen; the following two seconds of looper
        // time let any pending poll run, and the container must still have no child.
        ad.destroy();
        activity.setContentView(container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void interstitialAndHorizontal() {
        // Both orientations reuse gdt_inter; AdRun.run removes and refills its entry each round.
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_INTERSTITIAL_HORIZONTAL}) {
            assertEquals(calls("doAdLoadSuccess", WIN, "doAdImp", "doAdClick", "doAdClose"), AdRun.run(GDT, type, "gdt_inter"));
        }
    }

    @Test
    public void reward() {
        // GDT reward reports doAdVideoStart before doAdImp and doAdReward before doAdVideoEnd.
        assertEquals(calls("doAdLoadSuccess", WIN, "doAdVideoStart", "doAdImp", "doAdClick", "doAdReward", "doAdVideoEnd", "doAdClose"),
                AdRun.run(GDT, AdapterType.ADAPTER_TYPE_REWARD, "gdt_reward"));
    }

    @Test
    public void fullVideo() {
        // Full video reports the impression first and the click between video start and video end.
        assertEquals(calls("doAdLoadSuccess", WIN, "doAdImp", "doAdVideoStart", "doAdClick", "doAdVideoEnd", "doAdClose"),
                AdRun.run(GDT, AdapterType.ADAPTER_TYPE_FULL_VIDEO, "gdt_full"));
    }

    @Test
    public void nativeExpress() {
        assertEquals(calls("doAdLoadSuccess", WIN, "viewLoadToShow", "doAdImp", "doAdClick", "doAdClose"),
                AdRun.run(GDT, AdapterType.ADAPTER_TYPE_NATIVE, "gdt_native"));
    }

    @Test
    public void nativeViewAppAdClosesAndOpensItsPermissions() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OSETHttpUtils.put("gdt_nv_app", new AdSortBean(GDT, AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "gdt_nv_app", 100));
        List<String> calls = new ArrayList<>();
        // Only names prefixed with the network key are recorded, so args are left out of this
        // comparison.
        new OSETAd(activity, AdapterType.ADAPTER_TYPE_NATIVE_VIEW, "gdt_nv_app", (a, name, args) -> calls.add(a + " " + name))
                .setNativeViewConfig(new NativeViewConfig.Builder().setLayoutId(R.layout.oset_draw_view_gdt_layout)
                        .setCloseImgId(R.id.iv_close).setActBtnId(R.id.btn_action).setAppPermissionId(R.id.tv_app_permission)
                        .builder()).load();
        shadowOf(Looper.getMainLooper()).idle();
        // Three clicks but one doAdClick: the action button gives it, the permission link adds no
        // callback, and close gives doAdClose.
        activity.findViewById(R.id.btn_action).performClick();
        activity.findViewById(R.id.tv_app_permission).performClick();
        activity.findViewById(R.id.iv_close).performClick();
        assertEquals(calls("doAdLoadSuccess", "doBidSuccess", "viewLoadToShow", "doAdImp", "doAdClick", "doAdClose"), calls);
        // The permission link started this page; isHtml defaults to true here, so reading false
        // proves the extra was set.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("about:blank#permissions 101 false", page.getStringExtra("url") + " "
                + page.getIntExtra("urlType", 0) + " " + page.getBooleanExtra("isHtml", true));
    }

    @Test
    public void drawNativeVideoAndUnsupportedPattern() {
        // The video draw ad's list ends with doAdVideoComplete and has no doAdClose.
        assertEquals(calls("doAdLoadSuccess", WIN, "drawNativeLoadToShow", "doAdImp", "doAdVideoStart", "doAdClick", "doAdVideoComplete"),
                AdRun.run(GDT, AdapterType.ADAPTER_TYPE_DRAW_NATIVE, "gdt_draw_video"));
        // Only the code is compared: the substring skips "guangdiantong " (13 letters plus a
        // space) and keeps the next 20 characters, "doAdLoadFailed 70025", ignoring the message
        // after it.
        assertEquals("doAdLoadFailed 70025", AdRun.run(GDT, AdapterType.ADAPTER_TYPE_DRAW_NATIVE, "gdt_draw_3img")
                .get(0).substring(GDT.length() + 1, GDT.length() + 21));
    }

    @Test
    public void drawNativeAppAdsPermissionLinkTakesItsTap() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        OSETHttpUtils.put("gdt_draw_app", new AdSortBean(GDT, AdapterType.ADAPTER_TYPE_DRAW_NATIVE, "gdt_draw_app", 100));
        List<String> calls = new ArrayList<>();
        new OSETAd(activity, AdapterType.ADAPTER_TYPE_DRAW_NATIVE, "gdt_draw_app", (a, name, args) -> calls.add(name)).load();
        // Advances the clock by a second, not just idle, so work delayed after the load has run
        // before the taps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(activity, R.id.tv_app_permission);
        // The tap on the permission link must not count as an ad click, yet it opens the
        // permissions page.
        assertEquals(false, calls.contains("doAdClick"));
        assertEquals("about:blank#permissions", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        tap(activity, R.id.tv_title); // elsewhere the overlay still takes the tap as the ad's click
        assertEquals(true, calls.contains("doAdClick"));
    }

    /**
     * Sends DOWN then UP through the decor view one pixel inside the view's top-left window
     * position, so the touch goes to whatever view is on top there, unlike performClick.
     */
    private static void tap(Activity activity, int id) {
        int[] at = new int[2];
        activity.findViewById(id).getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 1, at[1] + 1, 0));
        }
        AdRun.idle();
    }

    @Test
    public void noFillFailsEveryLoad() {
        // All eight listed types answer the same no-fill line, 5004 with one message, at one
        // posId.
        for (AdapterType type : new AdapterType[]{AdapterType.ADAPTER_TYPE_SPLASH, AdapterType.ADAPTER_TYPE_BANNER,
                AdapterType.ADAPTER_TYPE_INTERSTITIAL, AdapterType.ADAPTER_TYPE_REWARD, AdapterType.ADAPTER_TYPE_FULL_VIDEO,
                AdapterType.ADAPTER_TYPE_NATIVE, AdapterType.ADAPTER_TYPE_NATIVE_VIEW, AdapterType.ADAPTER_TYPE_DRAW_NATIVE}) {
            assertEquals(calls("doAdLoadFailed 5004 没有广告"), AdRun.run(GDT, type, "nofill_gdt"));
        }
    }

    @Test
    public void bidLossIsReportedToTheSdk() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // GDT bids at price 0 against a zhangyu entry fixed at 100 under one posId, so GDT loses
        // to a price of 100.
        OSETHttpUtils.put("auction", new AdSortBean(GDT, AdapterType.ADAPTER_TYPE_SPLASH, "gdt_splash_50", 0));
        OSETHttpUtils.put("auction", new AdSortBean("zhangyu", AdapterType.ADAPTER_TYPE_SPLASH, "zy_splash", 100));
        List<String> calls = AdRun.run(activity, AdapterType.ADAPTER_TYPE_SPLASH, "auction");
        // BID_REPORTS gathers across runs, so only its last entry, this auction's GDT loss, is
        // read.
        Map<String, Object> loss = AdState.BID_REPORTS.get(AdState.BID_REPORTS.size() - 1);
        // The loss carries winPrice 100, lossReason 1 and adnId 2; the same three fields reach the
        // listener as the doBidFail payload.
        assertEquals("gdt_splash_50 false 100 1 2", loss.get("posId") + " " + loss.get("win") + " "
                + loss.get("winPrice") + " " + loss.get("lossReason") + " " + loss.get("adnId"));
        assertEquals(true, calls.contains(GDT + " doBidFail {\"adnId\":\"2\",\"lossReason\":1,\"winPrice\":100}"));
    }
}
