// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Loads answer on the main looper with adNum ads built from the scene. The posId is a number here, so the shared
// "nofill" prefix cannot reach the SDK (the adapters' Long.parseLong fails first): a posId whose digits start with
// 404 gets the SDK's no-fill error instead. Content pages are made at once, as the real SDK does.
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.api.tube.KSTubeParam;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Each ad load posts one task to the main looper, so its listener is called later on that thread
 * and never inside the load call. That task either reports error 40003 or builds scene.adNum ads
 * through the given constructor and passes the list to the listener's callbacks; an adNum of 0
 * gives an empty list. Page loads return a KsPage at once, and only tube pages keep their
 * KSTubeParam.
 */
public class KsLoadManager {
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    private interface Error {
        void onError(int code, String msg);
    }

    private static <T> void answer(KsScene scene, Error error, Function<KsScene, T> make, Consumer<List<T>> done) {
        MAIN.post(() -> {
            if (String.valueOf(scene.posId).startsWith("404")) {
                error.onError(40003, "no ad filled");
                return;
            }
            List<T> ads = new ArrayList<>();
            for (int i = 0; i < scene.adNum; i++) ads.add(make.apply(scene));
            done.accept(ads);
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener l) {
        answer(scene, l::onError, KsNativeAd::new, l::onNativeAdLoad);
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener l) {
        answer(scene, l::onError, KsFeedAd::new, l::onFeedAdLoad);
    }

    public void loadDrawAd(KsScene scene, DrawAdListener l) {
        answer(scene, l::onError, KsDrawAd::new, l::onDrawAdLoad);
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener l) {
        answer(scene, l::onError, KsFullScreenVideoAd::new, ads -> {
            l.onFullScreenVideoResult(ads);
            l.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener l) {
        answer(scene, l::onError, KsRewardVideoAd::new, ads -> {
            l.onRewardVideoResult(ads);
            l.onRewardVideoAdLoad(ads);
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener l) {
        answer(scene, l::onError, KsInterstitialAd::new, ads -> {
            l.onRequestResult(ads.size());
            l.onInterstitialAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener l) {
        answer(scene, l::onError, KsSplashScreenAd::new, ads -> {
            l.onRequestResult(ads.size());
            l.onSplashScreenAdLoad(ads.get(0));
        });
    }

    public KsContentPage loadContentPage(KsScene scene) {
        return new KsPage(scene, null);
    }

    public KsFeedPage loadFeedPage(KsScene scene) {
        return new KsPage(scene, null);
    }

    public KsHorizontalFeedPage loadHorizontalFeedPage(KsScene scene) {
        return new KsPage(scene, null);
    }

    public KsTubePage loadTubePage(KsScene scene, KSTubeParam param) {
        return new KsPage(scene, param);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int count);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }
}
