/* Stand-in for the Tencent GDT (YLH) ad SDK's self-render loader: the SDK is a closed ad service, not served to these
   machines. A load answers with the asked number of ads built from the posId: a posId naming "video" gives a video
   ad (pattern 2), "3img" a three-image ad (3), else one image and two texts (4); one naming "app" is an app ad. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.AdState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        new AdState(posId).load(() -> {
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new Data(new AdState(posId)));
            }
            listener.onADLoaded(ads);
        }, listener::onNoAD);
    }

    private static class Data implements NativeUnifiedADData {
        private final AdState ad;
        private NativeADEventListener events;

        Data(AdState ad) {
            this.ad = ad;
            ad.valid = true;
        }

        public String getTitle() {
            return "广告" + ad.posId;
        }

        public String getDesc() {
            return "广告描述" + ad.posId;
        }

        public String getIconUrl() {
            return "gdt://" + ad.posId + "/icon.png";
        }

        public String getButtonText() {
            return isAppAd() ? "立即下载" : "查看详情";
        }

        public String getCTAText() {
            return "";
        }

        public int getAdPatternType() {
            return ad.posId.contains("video") ? 2 : ad.posId.contains("3img") ? 3 : 4;
        }

        public boolean isAppAd() {
            return ad.posId.contains("app");
        }

        public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
            return isAppAd() ? new NativeUnifiedADAppMiitInfo(ad.posId) : null;
        }

        public void setNativeAdEventListener(NativeADEventListener listener) {
            events = listener;
        }

        /**
         * The SDK places its ad logo in the container using logoParams; this stub draws no logo
         * and ignores logoParams and context.
         */
        public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                                 List<View> clickViews, List<View> ctaViews) {
            container.setContentDescription("ad");
            container.setOnClickListener(v -> events.onADClicked());
            bindCTAViews(clickViews);
            bindCTAViews(ctaViews);
            AdState.onShown(container, events::onADExposed);
        }

        public void bindCTAViews(List<View> views) {
            for (View v : views) {
                if (v != null) {
                    v.setOnClickListener(x -> events.onADClicked());
                }
            }
        }

        /**
         * The SDK loads the ad's images into these views; here each non-null view gets a plain
         * colour block instead, and defaultImage is ignored.
         */
        public void bindImageViews(List<ImageView> views, int defaultImage) {
            int i = 0;
            for (ImageView v : views) {
                if (v != null) {
                    // a light block for each image, in turn blue, green, orange
                    GradientDrawable d = new GradientDrawable();
                    d.setColor(new int[]{0xFFB3E5FC, 0xFFC8E6C9, 0xFFFFE0B2}[i++ % 3]);
                    d.setSize(160, 90);
                    v.setImageDrawable(d);
                }
            }
        }

        /**
         * The SDK plays the ad's video in the view; here no video plays. A blank "video" child
         * takes its place, and clicking that child reports onVideoCompleted.
         */
        public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
            if (listener == null) {
                return;
            }
            View play = new View(view.getContext());
            play.setContentDescription("video");
            play.setOnClickListener(v -> listener.onVideoCompleted());
            view.addView(play, new FrameLayout.LayoutParams(-1, -1));
            if (option.userControl) {
                view.setOnClickListener(v -> {
                    v.setSelected(!v.isSelected());
                    if (v.isSelected()) {
                        listener.onVideoPause();
                    } else {
                        listener.onVideoResume();
                    }
                });
            }
            AdState.onShown(view, listener::onVideoStart);
        }

        public boolean isValid() {
            return ad.valid;
        }

        public int getECPM() {
            return ad.ecpm();
        }

        public Map<String, Object> getExtraInfo() {
            return ad.extraInfo();
        }

        public void sendWinNotification(Map<String, Object> info) {
            ad.report(true, info);
        }

        public void sendLossNotification(Map<String, Object> info) {
            ad.report(false, info);
        }

        public void destroy() {
            ad.valid = false;
        }
    }
}
