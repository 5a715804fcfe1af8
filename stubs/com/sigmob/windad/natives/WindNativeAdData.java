package com.sigmob.windad.natives;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sigmob.windad.WindBaseAd;

import java.util.Arrays;
import java.util.List;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): one loaded native ad, built from its
 * placement id: one containing "video" is a video ad (pattern 1), one containing "icon" a small-image ad (pattern 3), else a big image (2).
 * The app's views become the ad: the bound view is "ad" (click), the close view is "close" (the dislike choice, removing the ad). */
public abstract class WindNativeAdData {
    private final String placementId;
    private final int index;
    private DislikeInteractionCallback dislike;

    WindNativeAdData(String placementId, int index) {
        this.placementId = placementId;
        this.index = index;
    }

    public int getAdPatternType() {
        return placementId.contains("video") ? 1 : placementId.contains("icon") ? 3 : 2;
    }

    public String getTitle() {
        return "Sigmob " + placementId;
    }

    public String getDesc() {
        return "ad " + (index + 1) + " of " + placementId;
    }

    public String getCTAText() {
        return "查看详情";
    }

    public Bitmap getAdLogo() {
        return block(Color.GRAY, 48, 24);
    }

    public void bindImageViews(List<ImageView> views, int placeholder) {
        for (ImageView v : views) {
            if (v != null) v.setImageBitmap(block(placementId.hashCode() | Color.BLACK, 160, 90));
        }
    }

    /** A solid block of that colour and size. */
    private static Bitmap block(int color, int width, int height) {
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, color);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /** The video player goes into the container. */
    public void bindMediaView(ViewGroup container, NativeADMediaListener listener) {
        if (container != null) container.addView(new FrameLayout(container.getContext()));
    }

    public void bindViewForInteraction(View view, List<View> clickViews, List<View> creativeViews, View closeView, NativeADEventListener listener) {
        view.setContentDescription("ad");
        view.setOnClickListener(v -> listener.onAdClicked());
        for (List<View> list : List.of(clickViews, creativeViews)) {
            for (View v : list) {
                if (v != null) v.setOnClickListener(x -> listener.onAdClicked());
            }
        }
        if (closeView != null) {
            closeView.setContentDescription("close");
            closeView.setOnClickListener(x -> {
                WindBaseAd.remove(view);
                if (dislike != null) {
                    dislike.onShow();
                    dislike.onSelected(0, "不感兴趣", true);
                }
            });
        }
        WindBaseAd.onShown(view, listener::onAdExposed);
    }

    public void setDislikeInteractionCallback(Activity activity, DislikeInteractionCallback callback) {
        dislike = callback;
    }

    public interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }

    public interface NativeADMediaListener {
    }
}
