package com.octopus.ad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.octopus.ad.internal.nativead.NativeAdEventListener;
import com.octopus.ad.model.ComplianceInfo;

import java.util.Collections;
import java.util.List;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): a loaded native ad, built from its request:
 * a posId containing "video" gives a video ad, one containing "download" an app download with compliance info. */
public class NativeAdResponse {
    private final NativeAd ad;

    NativeAdResponse(NativeAd ad) {
        this.ad = ad;
    }

    public String getTitle() {
        return "Octopus " + ad.posId;
    }

    public String getDescription() {
        return "request " + ad.requestId;
    }

    public String getButtonText() {
        return isDownload() ? "下载" : "查看详情";
    }

    public String getIconUrl() {
        return "octopus://" + ad.posId + "/icon.png";
    }

    public String getImageUrl() {
        return "octopus://" + ad.posId + "/image.png";
    }

    public List<String> getImageUrls() {
        return Collections.emptyList();
    }

    public String getLogoUrl() {
        return "octopus://" + ad.posId + "/logo.png";
    }

    private boolean isDownload() {
        return ad.posId.contains("download");
    }

    public int getInteractionType() {
        return isDownload() ? 2 : 1;
    }

    public int getMaterialType() {
        return isVideo() ? 2 : 1;
    }

    public boolean isVideo() {
        return ad.posId.contains("video");
    }

    public ComplianceInfo getComplianceInfo() {
        return isDownload() ? new ComplianceInfo(getTitle()) : null;
    }

    public View getVideoView(Context context) {
        return new FrameLayout(context);
    }

    /** Express rendering: the SDK draws the ad into the container. */
    public void bindView(ViewGroup container, NativeAdEventListener listener) {
        container.addView(OctopusAd.adView(container.getContext(), getTitle(), listener::onAdClick, () -> {
            OctopusAd.remove(container);
            listener.onAdClose();
        }, null));
        OctopusAd.onShown(container, listener::onADExposed);
    }

    /** Self-rendering: the app's views become the ad ("ad" container, clickable views, "close" views). */
    public void bindUnifiedView(ViewGroup container, List<View> clickViews, List<View> closeViews, NativeAdEventListener listener) {
        container.setContentDescription("ad");
        container.setOnClickListener(v -> listener.onAdClick());
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClick());
        for (View v : closeViews) {
            if (v == null) continue;
            v.setContentDescription("close");
            v.setOnClickListener(x -> {
                OctopusAd.remove(container);
                listener.onAdClose();
            });
        }
        OctopusAd.onShown(container, listener::onADExposed);
    }

    public void destroy() {
        ad.destroy();
    }
}
