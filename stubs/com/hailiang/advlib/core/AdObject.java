package com.hailiang.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hailiang.advlib.api.AiClkAdManager;

import java.util.Collections;
import java.util.List;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): an ad built from its request.
 * A slot id containing "video" gives a video, "group" a group-image, "download" an app download; the number after its last
 * "_" is the ecpm. Shown views: the ad ("ad" clicks), a "close" child and, for video ads, a "video" child. */
class AdObject implements IMultiAdObject {
    static final String NO_FILL = "20001 no fill";
    private static int seq;
    private final AdRequestParam param;
    private final String requestId;
    private IAppDownloadListener downloadListener;
    private View bound;

    AdObject(AdRequestParam param) {
        this.param = param;
        requestId = param.slotId + "-" + (++seq);
    }

    private boolean has(String s) {
        return param.slotId.contains(s);
    }

    public String getRequestId() {
        return requestId;
    }

    public int getECPM() {
        String id = param.slotId;
        return id.matches(".*_\\d{1,6}") ? Integer.parseInt(id.substring(id.lastIndexOf('_') + 1)) : 0;
    }

    public String getTitle() {
        return "Hailiang " + param.slotId;
    }

    public String getDesc() {
        return "request " + requestId;
    }

    public List<String> getImageUrls() {
        return has("video") ? Collections.emptyList() : Collections.singletonList("file:///android_asset/" + requestId + ".png");
    }

    public int getMaterialType() {
        return has("video") ? 4 : has("group") ? 3 : 2;
    }

    public int getInteractionType() {
        return has("download") ? 2 : 1;
    }

    public String getQMLogo() {
        return "file:///android_asset/qm_logo.png";
    }

    public String getAppLogoUrl() {
        return "file:///android_asset/" + requestId + "_icon.png";
    }

    public String getAppName() {
        return has("download") ? "App " + param.slotId : "";
    }

    public AppInformation getAppInformation() {
        return has("download") ? new AppInformation(getAppName()) : null;
    }

    public View getVideoView(Context context) {
        return new FrameLayout(context);
    }

    public void setDownloadListener(IAppDownloadListener l) {
        downloadListener = l;
    }

    /** Self-rendering: the app's views become the ad; a click on a download ad starts its download. */
    public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener l) {
        View.OnClickListener click = v -> {
            l.onAdClick();
            if (downloadListener != null && getInteractionType() == 2) downloadListener.onDownloadActive(0, 0, getAppName());
        };
        bound = container;
        container.setContentDescription("ad");
        container.setOnClickListener(click);
        for (View v : clickViews) v.setOnClickListener(click);
        onShown(container, l::onADExposed);
    }

    public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener l) {
        Bundle b = new Bundle();
        View view = adView(activity, () -> l.onAdClick(b), () -> l.onAdClose(b), () -> {
            l.onVideoComplete(b);
            l.onReward(b);
        });
        onShown(view, () -> l.onAdShow(b));
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener l) {
        Bundle b = new Bundle();
        View view = adView(activity, () -> l.onAdClick(b), () -> l.onAdClose(b), null);
        onShown(view, () -> l.onAdShow(b));
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
    }

    /** The splash ends (time over) when its "close" child is clicked. */
    public void showSplashView(ViewGroup container, SplashEventListener l) {
        View view = adView(container.getContext(), l::onObClicked, l::onObTimeOver, null);
        onShown(view, l::onObShow);
        container.addView(view);
    }

    public void winNotice(int price) {
        AiClkAdManager.NOTICES.add("win " + requestId + " " + price);
    }

    public void lossNotice(int price, String reason, String winner) {
        AiClkAdManager.NOTICES.add("loss " + requestId + " " + price + " " + reason + " " + winner);
    }

    public void bindView(ViewGroup container, ADEventListener l) {
    }

    public void setADStateListener(ADStateListener l) {
    }

    /** Releases the ad; a self-rendered view bound to it leaves the screen. */
    public void destroy() {
        downloadListener = null;
        if (bound != null && bound.getParent() instanceof ViewGroup) ((ViewGroup) bound.getParent()).removeView(bound);
    }

    private View adView(Context context, Runnable click, Runnable close, Runnable video) {
        FrameLayout ad = new FrameLayout(context);
        ad.setContentDescription("ad");
        TextView title = new TextView(context);
        title.setText(getTitle());
        ad.addView(title);
        ad.setOnClickListener(v -> click.run());
        child(ad, "close", () -> {
            if (ad.getParent() instanceof ViewGroup) ((ViewGroup) ad.getParent()).removeView(ad);
            close.run();
        });
        if (video != null) child(ad, "video", video);
        return ad;
    }

    private static void child(ViewGroup parent, String description, Runnable r) {
        TextView v = new TextView(parent.getContext()); // its word on a solid block: close at the top end, video in the middle
        v.setText(description);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor("close".equals(description) ? Color.DKGRAY : 0xFF1565C0);
        v.setContentDescription(description);
        v.setOnClickListener(x -> r.run());
        parent.addView(v, new FrameLayout.LayoutParams(-2, -2, "close".equals(description) ? Gravity.TOP | Gravity.END : Gravity.CENTER));
    }

    /** Runs r once the view is on screen (attached to a window). */
    private static void onShown(View v, Runnable r) {
        if (v.isAttachedToWindow()) {
            r.run();
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View x) {
                x.removeOnAttachStateChangeListener(this);
                r.run();
            }

            @Override
            public void onViewDetachedFromWindow(View x) {
            }
        });
    }
}
