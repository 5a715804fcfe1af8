// Stand-in for the Baidu Mobads SDK's reward video ad: the SDK is a closed ad service these machines cannot have.
// show() plays over the Activity it was made with, else over the resumed one (as the SDK finds its host); its
// "video" child ends the video and grants the reward.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.Map;

public class RewardVideoAd extends StubAd {
    private final RewardVideoAdListener listener;
    private boolean played;

    public RewardVideoAd(Context context, String posId, RewardVideoAdListener listener) {
        super(context, posId);
        this.listener = listener;
    }

    public void load() {
        load(() -> {
            listener.onAdLoaded();
            listener.onVideoDownloadSuccess();
        }, () -> listener.onAdFailed(String.valueOf(NO_AD)));
    }

    public void show() {
        Activity activity = context instanceof Activity ? (Activity) context : resumed();
        // The close progress here is only 0 or 1, set by whether the "video" child was tapped
        // before closing, not by measured playback, and onAdSkip is never called.
        activity.addContentView(view(activity, listener::onAdShow, listener::onAdClick, () -> listener.onAdClose(played ? 1f : 0f), () -> {
            played = true;
            listener.playCompletion();
            listener.onRewardVerify(true);
        }), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static Activity resumed() {
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Field records = thread.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object r : ((Map<?, ?>) records.get(thread.getMethod("currentActivityThread").invoke(null))).values()) {
                Field paused = r.getClass().getDeclaredField("paused");
                Field activity = r.getClass().getDeclaredField("activity");
                paused.setAccessible(true);
                activity.setAccessible(true);
                if (!paused.getBoolean(r)) {
                    return (Activity) activity.get(r);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no resumed activity to play the reward video over");
    }

    public interface RewardVideoAdListener {
        void onAdLoaded();

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onAdFailed(String reason);

        void onAdShow();

        void onAdClick();

        void onAdSkip(float progress);

        void onAdClose(float progress);

        void playCompletion();

        void onRewardVerify(boolean verified);
    }
}
