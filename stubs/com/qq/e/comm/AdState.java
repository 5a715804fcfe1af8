/* Part of the stand-in for the Tencent GDT (YLH) ad SDK, a closed ad service not served to these machines: what
   every GDT ad object keeps (posId, price, request id, validity), its asynchronous load answer, the views it shows
   and the bid reports the adapters send (BID_REPORTS, for tests). */
package com.qq.e.comm;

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

import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class AdState {
    /** Every win/loss notice sent, in order: the adapter's map plus "posId" and "win". */
    public static final List<Map<String, Object>> BID_REPORTS = new ArrayList<>();
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static int sSeq;

    public final String posId;
    public boolean valid;
    private final Map<String, Object> extra = new HashMap<>();

    public AdState(String posId) {
        this.posId = posId;
        extra.put("request_id", "gdt_" + posId + "_" + (++sSeq));
    }

    /** Answers on the main looper: no fill (5004) for posIds starting with "nofill", else the ad is valid. */
    public void load(Runnable loaded, Consumer<AdError> noAd) {
        // Nothing is fetched: fill depends only on the posId, where the SDK asks its ad server.
        MAIN.post(() -> {
            if (posId.startsWith("nofill")) {
                noAd.accept(new AdError(5004, "没有广告"));
            } else {
                valid = true;
                loaded.run();
            }
        });
    }

    /** The bid price: the number after the posId's last '_', or -1 (not a bidding slot) as the SDK answers. */
    public int ecpm() {
        try {
            // The SDK gets the price from its ad server; this stub reads it from the posId, so
            // "slot_120" bids 120.
            return Integer.parseInt(posId.substring(posId.lastIndexOf('_') + 1));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public Map<String, Object> extraInfo() {
        return extra;
    }

    public void report(boolean win, Map<String, Object> info) {
        Map<String, Object> r = new HashMap<>(info);
        r.put("posId", posId);
        r.put("win", win);
        // Kept only in this list; unlike the SDK, nothing is sent to a server.
        BID_REPORTS.add(r);
    }

    /** The activity a full-screen ad shows over: context itself, or (as the SDK finds its host) the resumed one. */
    public static Activity activity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        try {
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Field records = thread.getDeclaredField("mActivities");
            records.setAccessible(true);
            for (Object r : ((Map<?, ?>) records.get(thread.getMethod("currentActivityThread").invoke(null))).values()) {
                Field paused = r.getClass().getDeclaredField("paused");
                Field activity = r.getClass().getDeclaredField("activity");
                paused.setAccessible(true);
                activity.setAccessible(true);
                if (!paused.getBoolean(r)) {
                    return (Activity) activity.get(r);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    /** A full-screen ad view: see {@link #decorate}. */
    public static FrameLayout screen(Context context, Runnable click, Runnable close, Runnable video) {
        return decorate(new FrameLayout(context), click, close, video);
    }

    /** Makes ad the clickable ad view ("ad") with a "close" child that removes it, and a "video" child if video. */
    public static FrameLayout decorate(FrameLayout ad, Runnable click, Runnable close, Runnable video) {
        Context c = ad.getContext();
        ad.setContentDescription("ad");
        ad.setOnClickListener(v -> click.run());
        if (video != null) {
            View play = new View(c);
            play.setContentDescription("video");
            play.setOnClickListener(v -> {
                v.setOnClickListener(null);
                video.run();
            });
            ad.addView(play, new FrameLayout.LayoutParams(-1, -1));
        }
        TextView x = new TextView(c); // its word on a solid block
        x.setText("close");
        x.setTextColor(Color.WHITE);
        x.setBackgroundColor(Color.DKGRAY);
        x.setContentDescription("close");
        x.setOnClickListener(v -> {
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeView(ad);
                close.run();
            }
        });
        ad.addView(x, new FrameLayout.LayoutParams(60, 60, Gravity.TOP | Gravity.END));
        return ad;
    }

    /** Runs shown once v is on screen (attached to a window). */
    public static void onShown(View v, Runnable shown) {
        if (v.isAttachedToWindow()) {
            shown.run();
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                view.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }
}
