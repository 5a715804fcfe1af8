// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// What every ad object of the stand-in shares: the scene it was loaded for, its price, the bid reports sent for it
// (kept in BID_REPORTS for tests), and its view: contentDescription "ad" clicks, a "close" child closes (removes the
// view), a "video" child plays the video to its end. The impression comes when the view is attached to a window.
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayList;
import java.util.List;

public abstract class KsBaseAd {
    /** "win posId price secondPrice" or "loss posId status winEcpm adnType adnName", in the order sent. */
    public static final List<String> BID_REPORTS = new ArrayList<>();
    final KsScene scene;
    boolean shown;

    KsBaseAd(KsScene scene) {
        this.scene = scene;
    }

    /** The price in cents: the posId's last four digits. */
    public int getECPM() {
        return (int) (scene.posId % 10000);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setBidEcpm(long price, long secondPrice) {
        BID_REPORTS.add("win " + scene.posId + " " + price + " " + secondPrice);
    }

    public void reportAdExposureFailed(int status, AdExposureFailedReason r) {
        BID_REPORTS.add("loss " + scene.posId + " " + status + " " + r.winEcpm + " " + r.adnType + " " + r.adnName);
    }

    View adView(Context c, Runnable click, Runnable close, Runnable videoEnd) {
        FrameLayout ad = new FrameLayout(c);
        ad.setContentDescription("ad");
        ad.setOnClickListener(v -> click.run());
        if (videoEnd != null) child(ad, "video", v -> {
            v.setOnClickListener(null);
            videoEnd.run();
        });
        if (close != null) child(ad, "close", v -> {
            if (ad.getParent() != null) ((ViewGroup) ad.getParent()).removeView(ad);
            close.run();
        });
        return ad;
    }

    private static void child(ViewGroup parent, String name, View.OnClickListener l) {
        TextView t = new TextView(parent.getContext());
        t.setText(name);
        t.setContentDescription(name);
        t.setOnClickListener(l);
        parent.addView(t);
    }

    void onShown(View v, Runnable impression) {
        Runnable show = () -> {
            shown = true;
            impression.run();
        };
        if (v.isAttachedToWindow()) show.run();
        else v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View x) {
                x.removeOnAttachStateChangeListener(this);
                show.run();
            }

            @Override
            public void onViewDetachedFromWindow(View x) {
            }
        });
    }

    /** Full-screen ads cover the activity. */
    void showFullScreen(Activity a, View v) {
        a.addContentView(v, new ViewGroup.LayoutParams(-1, -1));
    }
}
