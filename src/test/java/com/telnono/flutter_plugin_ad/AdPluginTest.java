/*
 * Drives the OpenSet ad plugin the way Dart would: Dart.start gives a MainActivity with its
 * engine, OSETHttpUtils.put registers a position's config that the core reads, and events lists
 * the action of each call the plugin sent back on the flutter_plugin_ad channel. AdRun.idle runs
 * pending work, and AdRun.find picks a view by its description so a test can click it. The tests
 * cover the banner platform view, the short-drama screen with its reward unlock and amounts, and
 * the error codes of tube loading.
 */
package com.telnono.flutter_plugin_ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kc.openset.AdRun;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.util.ErrorReporter;
import com.kc.openset.video.OSETVideoContent;
import com.kc.openset.video.OSETVideoTuBeListener;
import com.kc.openset.video.VideoContentResult;
import com.kc.openset.video.VideoTubeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.bradalix.zhiying.Dart;
import cn.bradalix.zhiying.MainActivity;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformView;

/** The ad plugin from Dart: the banner platform view and the short-drama screen, through the OpenSet core. */
@RunWith(RobolectricTestRunner.class)
public class AdPluginTest {

    /**
     * Only calls on the flutter_plugin_ad channel count; their arguments are a map whose "action"
     * gives the event, kept in send order, and a missing action shows as "null".
     */
    static List<String> events(MainActivity activity) {
        List<String> events = new ArrayList<>();
        for (DartExecutor.Sent sent : activity.getFlutterEngine().getDartExecutor().sentToDart) {
            if (sent.channel.equals("flutter_plugin_ad")) events.add(String.valueOf(((Map<?, ?>) sent.call.arguments).get("action")));
        }
        return events;
    }

    @Test
    public void bannerViewShowsTheCoresBannerAndSendsItsEvents() {
        MainActivity activity = Dart.start();
        OSETHttpUtils.put("zy_banner_1", new AdSortBean("zhangyu", AdapterType.ADAPTER_TYPE_BANNER, "zy_banner_1", 100));
        Map<String, Object> params = new HashMap<>();
        params.put("adId", "zy_banner_1");
        // The banner comes from the factory registered as flutter_plugin_ad_banner, and its adId
        // picks the config put just above.
        PlatformView view = activity.getFlutterEngine().getPlatformViewRegistry().factories
                .get("flutter_plugin_ad_banner").create(activity, 1, params);
        // The view is put on screen before the first idle, and the first event expected is onShow.
        activity.setContentView(view.getView());
        AdRun.idle();
        AdRun.find(view.getView(), "ad").performClick();
        AdRun.find(view.getView(), "close").performClick();
        AdRun.idle();
        // The events must come in exactly this order: show, then click, then close.
        assertEquals(List.of("onShow", "onClick", "onClose"), events(activity));
        view.dispose();
    }

    @Test
    public void shortDramaShowsTheTubeUnlocksWithARewardAndTakesRewards() throws Exception {
        MainActivity activity = Dart.start();
        // Two configs are registered, a tube for adId 2004 and a reward ad for rewardId 1005, and
        // the args below point at them by id.
        OSETHttpUtils.put("2004", new AdSortBean("kuaishou", AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_TUBE, "2004", 0));
        OSETHttpUtils.put("1005", new AdSortBean("kuaishou", AdapterType.ADAPTER_TYPE_REWARD, "1005", 100));
        Map<String, Object> args = new HashMap<>();
        args.put("adId", "2004");
        args.put("rewardId", "1005");
        args.put("first_period", "1");
        args.put("show_adv_period", "1");
        args.put("user_id", "u1");
        // An amount of 150 shows as "1.50", so it is divided by 100 and printed with two decimals.
        args.put("amount", 150);
        // openShortDrama answers true and starts DjAdActivity; the screen is built from that
        // started intent.
        assertEquals(true, Dart.call(activity, "flutter_plugin_ad", "openShortDrama", args));
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        DjAdActivity dj = Robolectric.buildActivity(DjAdActivity.class, intent).setup().get();
        AdRun.idle();
        TextView amount = dj.findViewById(R.id.tv_amount);
        assertEquals("1.50", amount.getText().toString());
        // Opening the screen sends onRefreshReward back to Dart.
        assertTrue(events(activity).contains("onRefreshReward"));

        TextView episode = (TextView) AdRun.find(dj.getWindow().getDecorView(), "video");
        episode.performClick(); // the free episode ends; the next is locked and the reward ad plays
        AdRun.idle();
        // The locked episode's text is kept so the unlock can be seen as a change in text.
        String locked = episode.getText().toString();
        View ad = AdRun.find(dj.getWindow().getDecorView(), "ad");
        // Clicking ad, video and close inside the reward ad, idling after each, plays it through;
        // afterwards the episode's text differs from the locked one.
        for (String description : new String[]{"ad", "video", "close"}) {
            AdRun.find(ad, description).performClick();
            AdRun.idle();
        }
        assertNotEquals(locked, episode.getText().toString());

        Map<String, Object> reward = new HashMap<>();
        reward.put("reward", 2.5);
        // A reward from updateReward is shown as given, so 2.5 shows as "2.50" with no division by
        // 100.
        Dart.call(activity, "flutter_plugin_ad", "updateReward", reward);
        assertEquals("2.50", amount.getText().toString());
    }

    @Test
    public void tubeLoadingReportsItsFailures() {
        MainActivity activity = Dart.start();
        List<String> fails = new ArrayList<>();
        // The listener records only the codes of load failures; the other callbacks do nothing.
        OSETVideoTuBeListener listener = new OSETVideoTuBeListener() {
            public void onLoadSuccess(VideoContentResult result) {
            }

            public void onLoadFail(String code, String msg) {
                fails.add(code);
            }

            public void unlockFail(String code, String msg) {
            }

            public void unlockSuccess() {
            }
        };
        VideoTubeConfig config = new VideoTubeConfig.VideoTubeConfigBuilder().build();
        // A null position id fails with 70039 before any idle.
        OSETVideoContent.getInstance().setPosId(null).loadTuBe(activity, config, listener);
        assertEquals(List.of("70039"), fails);

        // An id with an empty config list fails with 70040, while one with only a zhangyu tube and
        // one with no config fail with 70039, in call order after idle.
        OSETHttpUtils.TABLE.put("empty", new ArrayList<>());
        OSETVideoContent.getInstance().setPosId("empty").loadTuBe(activity, config, listener);
        OSETHttpUtils.put("zy_only", new AdSortBean("zhangyu", AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_TUBE, "zy_only", 0));
        OSETVideoContent.getInstance().setPosId("zy_only").loadTuBe(activity, config, listener);
        OSETVideoContent.getInstance().setPosId("no_config").loadTuBe(activity, config, listener);
        AdRun.idle();
        assertEquals(List.of("70039", "70040", "70039", "70039"), fails);
        // Each report holds the position id, the code, the message and the state that failed.
        assertTrue(ErrorReporter.REPORTS.contains("empty 70040 短视频配置异常，请联系技术人员处理。sortBeanList=empty"));
        assertTrue(ErrorReporter.REPORTS.contains("zy_only 70039 视频内容加载失败，本地配置异常。videoContentConfigBean=null"));
    }
}
