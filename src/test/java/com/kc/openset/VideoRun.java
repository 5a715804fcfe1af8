package com.kc.openset;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.base.bridge.video.VideoContentBridge;
import com.kc.openset.ad.base.video.VideoContentLoad;
import com.kc.openset.ad.base.video.VideoContentStatusListener;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.bean.VideoContentItem;
import com.kc.openset.video.OSETVideoTuBeListener;
import com.kc.openset.video.VideoContentResult;
import com.kc.openset.video.VideoTubeConfig;
import com.kc.openset.video.VideoTubeManager;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a video content adapter through the core's video loading (AdRun does this for the VIDEO_CONTENT types): the
 * tube (short drama) through {@link VideoTubeManager} with 1 free episode and 1 unlocked per reward, its reward served
 * by the same network at the same posId; the other types through {@link VideoContentLoad}. The loaded fragment is
 * shown in a FragmentActivity, its "video" view is clicked once (the item ends and the next one plays; in the tube
 * that one is locked and the reward ad plays), then the shown ad's "ad", "video" and "close". Returns the callbacks,
 * and "content &lt;text&gt;" for what the content view shows after the load and after each step.
 */
public class VideoRun {
    /**
     * Set before loading because show() reads it from inside the load callbacks.
     */
    public static FragmentActivity activity;

    public static List<String> run(String advertisers, AdapterType type, String posId) {
        FragmentActivity a = activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OSETHttpUtils.TABLE.remove(posId);
        AdSortBean bean = new AdSortBean(advertisers, type, posId, 0);
        OSETHttpUtils.put(posId, bean);
        List<String> calls = new ArrayList<>();
        if (type == AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_TUBE) {
            // Recommend and reward use the same posId, so the reward ad comes from the same table
            // entry. With 1 free episode, the item played after the first click is the locked one.
            new VideoTubeManager(a, new VideoTubeConfig.VideoTubeConfigBuilder().recommendPosId(posId).rewardPosId(posId)
                    .freeEpisodeCount(1).unlockEpisodeCount(1).userId("user1").build(), new OSETVideoTuBeListener() {
                public void onLoadSuccess(VideoContentResult result) {
                    show(calls, result.getFragment());
                }

                public void onLoadFail(String code, String msg) {
                    calls.add("onLoadFail " + code + " " + msg);
                }

                public void unlockFail(String code, String msg) {
                    calls.add("unlockFail " + code + " " + msg);
                }

                public void unlockSuccess() {
                    calls.add("unlockSuccess");
                }
            }).loadVideoList();
        } else {
            VideoContentLoad load = new VideoContentLoad();
            load.setStatusListener(new VideoContentStatusListener() {
                public void onLoadSuccess(Fragment fragment) {
                    show(calls, fragment);
                }

                public void onLoadFail(String code, String msg) {
                    calls.add("onLoadFail " + code + " " + msg);
                }

                public int getFreeEpisodeCount() {
                    return 0;
                }

                public int getUnlockEpisodeCount() {
                    return 0;
                }

                public void doTask() {
                    calls.add("doTask");
                }

                public void doVideoStart(VideoContentItem item) {
                    calls.add("doVideoStart " + item.id);
                }

                public void doVideoPaused(VideoContentItem item) {
                    calls.add("doVideoPaused " + item.id);
                }

                public void doVideoResume(VideoContentItem item) {
                    calls.add("doVideoResume " + item.id);
                }

                public void doVideoCompleted(VideoContentItem item) {
                    calls.add("doVideoCompleted " + item.id);
                }

                public void doVideoError(VideoContentItem item, String code, String msg) {
                    calls.add("doVideoError " + item.id + " " + code + " " + msg);
                }
            });
            try {
                // The adapter is built by its no-argument constructor. If it does not implement
                // VideoContentBridge, the cast throws, and reflective failures surface as
                // IllegalStateException.
                load.init(bean, (VideoContentBridge) AdvertisersConfigBridge.getAdapterClass(advertisers, type)
                        .getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            load.load();
        }
        // Runs the posted load work and the fragment commit before the view search.
        AdRun.idle();
        View content = AdRun.find(a.getWindow().getDecorView(), "video");
        // No "video" view means nothing was shown, for example after a failed load, so only the
        // callbacks are returned.
        if (content == null) return calls;
        // The view described "video" must be a TextView, or the cast fails.
        calls.add("content " + ((TextView) content).getText());
        content.performClick();
        AdRun.idle();
        calls.add("content " + ((TextView) content).getText());
        // The "ad" view is found from the decor view and only its own subtree is searched below,
        // so the content's "video" view is not clicked a second time.
        View ad = AdRun.find(a.getWindow().getDecorView(), "ad");
        if (ad == null) return calls;
        for (String description : new String[]{"ad", "video", "close"}) {
            // For "ad" this returns the ad view itself, since a view's own description is checked
            // before its children.
            View v = AdRun.find(ad, description);
            if (v != null) {
                v.performClick();
                AdRun.idle();
            }
        }
        // Read after the ad's clicks and close, recording what the content view shows once the ad
        // is done.
        calls.add("content " + ((TextView) content).getText());
        return calls;
    }

    private static void show(List<String> calls, Fragment fragment) {
        calls.add("onLoadSuccess " + fragment.getClass().getSimpleName());
        // commitNow attaches the fragment synchronously, so its views are in the window when the
        // search after idle runs.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }
}
