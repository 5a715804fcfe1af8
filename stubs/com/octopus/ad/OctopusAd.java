package com.octopus.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/* Stand-in for the Octopus (Zhangyu) ad SDK (com.octopus.ad, a closed ad service that cannot be had here): what every ad has: a request for a posId,
 * answered on the main looper (a posId starting with "nofill" gets no fill), bid notices, views. */
abstract class OctopusAd {
    static final int NO_FILL = 3;
    private static int seq;
    final Context context;
    final String posId, requestId;
    boolean loaded, destroyed;

    OctopusAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
        requestId = posId + "-" + (++seq);
    }

    /** Answers the request: filled() or failed(NO_FILL). */
    void request() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) return;
            if (posId.startsWith("nofill")) {
                failed(NO_FILL);
            } else {
                loaded = true;
                filled();
            }
        });
    }

    abstract void filled();

    abstract void failed(int code);

    public void openAdInNativeBrowser(boolean b) {
    }

    public boolean isValid() {
        return loaded && !destroyed;
    }

    /** The ad's price: the number after the posId's last "_" (e.g. "zy_reward_300"), else 0. */
    public int getPrice() {
        return posId.matches(".*_\\d{1,6}") ? Integer.parseInt(posId.substring(posId.lastIndexOf('_') + 1)) : 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public void sendWinNotice(int price) {
        Octopus.NOTICES.add("win " + requestId + " " + price);
    }

    public void sendLossNotice(int price, String reason, String winner) {
        Octopus.NOTICES.add("loss " + requestId + " " + price + " " + reason + " " + winner);
    }

    public void destroy() {
        destroyed = true;
    }

    /** A full-screen ad view: "ad" (click), a "close" child and, for video ads, a "video" child. */
    static FrameLayout adView(Context context, String text, Runnable click, Runnable close, Runnable video) {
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

    static void child(ViewGroup parent, String description, Runnable r) {
        TextView v = new TextView(parent.getContext()); // its word on a solid block: close at the top end, video in the middle
        v.setText(description);
        v.setTextColor(Color.WHITE);
        v.setBackgroundColor("close".equals(description) ? Color.DKGRAY : 0xFF1565C0);
        v.setContentDescription(description);
        v.setOnClickListener(x -> r.run());
        parent.addView(v, new FrameLayout.LayoutParams(-2, -2, "close".equals(description) ? Gravity.TOP | Gravity.END : Gravity.CENTER));
    }

    static void remove(View v) {
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
    }

    /** Runs r once the view is on screen (attached to a window). */
    static void onShown(View v, Runnable r) {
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
