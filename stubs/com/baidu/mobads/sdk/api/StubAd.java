// Stand-in for the ad core that the Baidu Mobads SDK (com.baidu.mobads.sdk.api) shares among its ads: the SDK is a
// closed ad service that these machines cannot have. Loads answer on the main looper (posId "nofill..." -> no fill),
// the price is the posId's trailing "_<number>", views are real, bid reports are kept in BiddingListener.REPORTS.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;

abstract class StubAd {
    static final int NO_AD = 40000;
    static final String NO_AD_MSG = "no ad fill";

    final Context context;
    final String posId;
    String appSid;
    View view;
    boolean loaded;
    boolean done;

    StubAd(Context context, String posId) {
        this.context = context;
        this.posId = posId;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public boolean isReady() {
        return loaded && !done;
    }

    public String getECPMLevel() {
        String price = posId.substring(posId.lastIndexOf('_') + 1);
        return price.matches("\\d+") ? price : "";
    }

    public Object getAdDataForKey(String key) {
        return "request_id".equals(key) ? appSid + "-" + posId + "-" + Integer.toHexString(System.identityHashCode(this)) : null;
    }

    public void destroy() {
        done = true;
        remove();
    }

    public void biddingSuccess(LinkedHashMap<String, Object> info, BiddingListener listener) {
        BiddingListener.REPORTS.add("win " + posId + " " + info);
        listener.onBiddingResult(true, "win", new HashMap<>());
    }

    public void biddingFail(LinkedHashMap<String, Object> info, BiddingListener listener) {
        BiddingListener.REPORTS.add("loss " + posId + " " + info);
        listener.onBiddingResult(true, "loss", new HashMap<>());
    }

    void load(Runnable fill, Runnable noFill) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId.startsWith("nofill")) {
                noFill.run();
            } else {
                loaded = true;
                fill.run();
            }
        });
    }

    /** The ad's view ("ad" -> click), with a "close" child and, for videos, a "video" child; exposed once on screen. */
    View view(Context c, Runnable exposed, Runnable click, Runnable close, Runnable video) {
        FrameLayout ad = new FrameLayout(c);
        ad.setContentDescription("ad");
        ad.setOnClickListener(v -> click.run());
        TextView title = new TextView(c);
        title.setText(posId);
        ad.addView(title);
        child(ad, "close", () -> {
            remove();
            close.run();
        });
        if (video != null) {
            child(ad, "video", video);
        }
        ad.post(exposed);
        return view = ad;
    }

    private static void child(FrameLayout ad, String name, Runnable action) {
        TextView v = new TextView(ad.getContext());
        v.setText(name);
        v.setContentDescription(name);
        v.setOnClickListener(x -> action.run());
        ad.addView(v);
    }

    void remove() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
