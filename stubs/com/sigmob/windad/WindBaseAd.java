package com.sigmob.windad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): what every ad has: a request for a
 * placement, answered on the main looper (a placement id starting with "nofill" gets no fill), a price, bid notices, views. */
public abstract class WindBaseAd {
    protected final String placementId;
    protected boolean loaded, destroyed;
    private int bidEcpm;

    protected WindBaseAd(String placementId) {
        this.placementId = placementId;
    }

    /** Answers the request: filled() or failed(no fill). */
    protected void request() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (placementId.startsWith("nofill")) {
                failed(WindAdError.ERROR_AD_NO_FILL);
            } else {
                loaded = true;
                filled();
            }
        });
    }

    protected abstract void filled();

    protected abstract void failed(WindAdError error);

    public boolean isReady() {
        return loaded && !destroyed;
    }

    /** The ad's price: the number after the placement id's last "_" (e.g. "sg_reward_300"), else "0". */
    public String getEcpm() {
        return placementId.matches(".*_\\d{1,6}") ? placementId.substring(placementId.lastIndexOf('_') + 1) : "0";
    }

    public void setBidEcpm(int ecpm) {
        bidEcpm = ecpm;
    }

    public void sendWinNotificationWithInfo(Map<String, Object> info) {
        WindAds.NOTICES.add("win " + placementId + " " + bidEcpm + " " + new TreeMap<>(info));
    }

    public void sendLossNotificationWithInfo(Map<String, Object> info) {
        WindAds.NOTICES.add("loss " + placementId + " " + new TreeMap<>(info));
    }

    public void destroy() {
        destroyed = true;
    }

    /** An ad view: "ad" (click), a "close" child (removes the view) and, for video ads, a "video" child (plays it to the end). */
    protected static FrameLayout adView(Context context, String text, Runnable click, Runnable close, Runnable video) {
        FrameLayout ad = new FrameLayout(context);
        ad.setContentDescription("ad");
        TextView title = new TextView(context);
        title.setText(text);
        ad.addView(title);
        ad.setOnClickListener(v -> click.run());
        child(ad, "close", () -> {
            remove(ad);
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

    public static void remove(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    /** Runs r once the view is on screen (attached to a window). */
    public static void onShown(View v, Runnable r) {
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

    /** Plays a full-screen video ad over the activity on screen; false when not ready or no activity is on screen. */
    protected boolean playFullScreen(String text, Runnable shown, Runnable click, Runnable close, Runnable end) {
        Activity activity = WindAds.topActivity();
        if (!isReady() || activity == null) return false;
        View view = adView(activity, text + " " + placementId, click, close, end);
        onShown(view, shown);
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        return true;
    }
}
