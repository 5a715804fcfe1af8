// Stand-in for the Baidu Mobads SDK's feed ad loader: the SDK is a closed ad service these machines cannot have.
// The ad is built from the posId: "video" in it gives a video ad, "pics" a three-picture ad with no big image,
// "app" an app-download ad. Its pages (logo, permissions, privacy, functions) open as VIEW intents on loopback.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {
    private static final String CDN = "http://127.0.0.1/mobads/";
    private final Context context;
    private final String posId;
    private String appSid;

    public BaiduNativeManager(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    /**
     * The ad is built here from the posId and the params are ignored, where the Baidu SDK fetches
     * the ad over the network; only onNativeLoad or onNoAd is ever called.
     */
    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        Feed ad = new Feed(context, posId, appSid);
        ad.load(() -> listener.onNativeLoad(Collections.singletonList(ad)), () -> listener.onNoAd(StubAd.NO_AD, StubAd.NO_AD_MSG, null));
    }

    /**
     * As with feed ads, the ad is built locally and the params are ignored; only onNativeLoad or
     * onNoAd is ever called.
     */
    public void loadExpressAd(RequestParameters params, ExpressAdListener listener) {
        Express ad = new Express(context, posId, appSid);
        ad.load(() -> listener.onNativeLoad(Collections.singletonList(ad)), () -> listener.onNoAd(StubAd.NO_AD, StubAd.NO_AD_MSG, null));
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String msg, NativeResponse ad);

        void onNoAd(int code, String msg, NativeResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String msg, ExpressResponse ad);

        void onNoAd(int code, String msg, ExpressResponse ad);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private static final class Feed extends StubAd implements NativeResponse {
        private List<View> bound = new ArrayList<>();
        private AdInteractionListener listener;

        Feed(Context context, String posId, String appSid) {
            super(context, posId);
            setAppSid(appSid);
        }

        private String url(String name) {
            return CDN + posId + "/" + name;
        }

        private boolean app() {
            return posId.contains("app");
        }

        private void open(String page) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url(page))).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }

        public String getTitle() {
            return "Baidu " + posId;
        }

        public String getDesc() {
            return "Ad of " + posId + " for app " + appSid;
        }

        public String getBrandName() {
            return "Brand " + posId;
        }

        public String getIconUrl() {
            return url("icon.png");
        }

        public String getImageUrl() {
            return posId.contains("pics") ? "" : url("image.jpg");
        }

        public String getVideoUrl() {
            return posId.contains("video") ? url("video.mp4") : "";
        }

        public List<String> getMultiPicUrls() {
            return posId.contains("pics") ? Arrays.asList(url("1.jpg"), url("2.jpg"), url("3.jpg")) : Collections.emptyList();
        }

        public String getBaiduLogoUrl() {
            return CDN + "logo.png";
        }

        public String getAdLogoUrl() {
            return CDN + "ad.png";
        }

        public String getActButtonString() {
            return "";
        }

        public String getPublisher() {
            return app() ? "Publisher " + posId : "";
        }

        public String getAppVersion() {
            return app() ? "1.0" : "";
        }

        public Object getMarketingPendant() {
            return null;
        }

        public int getAdActionType() {
            return app() ? 2 : 1;
        }

        public MaterialType getMaterialType() {
            return posId.contains("video") ? MaterialType.VIDEO : MaterialType.NORMAL;
        }

        public int getDownloadStatus() {
            return -1;
        }

        public List<DislikeEvent> getDislikeList() {
            return Arrays.asList(new DislikeEvent("不感兴趣"), new DislikeEvent("看过了"));
        }

        public void dislikeClick(DislikeEvent event) {
            done = true;
        }

        public void unionLogoClick() {
            open("union");
        }

        public void permissionClick() {
            open("permission");
        }

        public void privacyClick() {
            open("privacy");
        }

        public void functionClick() {
            open("function");
        }

        public boolean isAdAvailable(Context context) {
            return isReady();
        }

        /** Binds clicks of the container ("ad") and the given views, and exposure once the container is on screen;
         *  a null container unbinds them. */
        public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener l) {
            for (View v : bound) {
                v.setOnClickListener(null);
                v.setContentDescription(null);
            }
            bound = new ArrayList<>();
            listener = l;
            if (container == null) {
                return;
            }
            container.setContentDescription("ad");
            bound.add(container);
            bound.addAll(clickViews);
            bound.addAll(creativeViews);
            for (View v : bound) {
                v.setOnClickListener(x -> l.onAdClick());
            }
            container.post(() -> {
                if (listener == l) {
                    l.onADExposed();
                }
            });
        }
    }

    private static final class Express extends StubAd implements ExpressResponse {
        private ExpressInteractionListener listener;
        private ExpressCloseListener closeListener;

        Express(Context context, String posId, String appSid) {
            super(context, posId);
            setAppSid(appSid);
        }

        public View getExpressAdView() {
            return view != null ? view : view(context, () -> listener.onAdExposed(), () -> listener.onAdClick(),
                    () -> closeListener.onAdClose(this), null);
        }

        public void render() {
            View v = getExpressAdView();
            listener.onAdRenderSuccess(v, v.getWidth(), v.getHeight());
        }

        public boolean isAdAvailable() {
            return isReady();
        }

        public void setInteractionListener(ExpressInteractionListener listener) {
            this.listener = listener;
        }

        public void setAdDislikeListener(ExpressDislikeListener listener) {
            // this stand-in offers no dislike window: its "close" child closes the ad at once
        }

        public void setAdCloseListener(ExpressCloseListener listener) {
            closeListener = listener;
        }
    }
}
