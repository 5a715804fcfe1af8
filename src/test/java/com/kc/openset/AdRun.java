package com.kc.openset;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.OSETAd;
import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.config.AdapterType;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import cn.bradalix.zhiying.MainActivity;

/**
 * Runs one ad through the OpenSet core stand-in, for the network tests and the launcher's "ad" lines.
 * <pre>
 *   List&lt;String&gt; calls = AdRun.run("zhangyu", AdapterType.ADAPTER_TYPE_SPLASH, "zy_splash");
 * </pre>
 * starts MainActivity, makes the config table ({@link OSETHttpUtils#TABLE}) answer posId with that network and type
 * at price 100, drives the ad ({@link OSETAd}: start-up of every XXConfig, load, bid, show), then clicks the shown
 * ad's views by content description, in this order: "ad", "video", "close" (the shared conventions), destroys the
 * ad, and returns
 * every callback the ad's listener got, one "advertisers name args..." string each, e.g. "zhangyu doAdImp" or
 * "zhangyu doAdLoadFailed 3 章鱼开屏广告加载失败!". A posId starting with "nofill" makes the network answer no fill.
 * For several entries on one posId (an auction), fill the table with OSETHttpUtils.put(posId, new AdSortBean(...))
 * and call run(activity, type, posId). {@link #activity} is the activity of the last run.
 */
public class AdRun {
    /**
     * Static and overwritten by every run, so it only ever holds the activity of the latest run.
     */
    public static Activity activity;

    public static List<String> run(String advertisers, AdapterType type, String posId) {
        return run(Robolectric.buildActivity(MainActivity.class).setup().get(), advertisers, type, posId);
    }

    public static List<String> run(Activity activity, String advertisers, AdapterType type, String posId) {
        // Video content types run in VideoRun's own FragmentActivity, and the activity passed here
        // is not used for them.
        if (type.name().startsWith("ADAPTER_TYPE_VIDEO_CONTENT")) return VideoRun.run(advertisers, type, posId);
        // Clearing first leaves exactly one entry for posId, so entries left by an earlier run
        // never join this auction.
        OSETHttpUtils.TABLE.remove(posId);
        OSETHttpUtils.put(posId, new AdSortBean(advertisers, type, posId, 100));
        return run(activity, type, posId);
    }

    public static List<String> run(Activity activity, AdapterType type, String posId) {
        AdRun.activity = activity;
        List<String> calls = new ArrayList<>();
        // A callback without arguments ends in a space before trim, so "zhangyu doAdImp" is
        // recorded without one.
        OSETAd ad = new OSETAd(activity, type, posId, (advertisers, name, args) ->
                calls.add((advertisers + " " + name + " " + String.join(" ", args)).trim()));
        ad.load();
        // Runs the main-looper work posted by load, bid and show, so the ad's views exist before
        // the search below.
        idle();
        for (String description : new String[]{"ad", "video", "close"}) {
            // Searched again from the decor view on each pass, since the previous click may have
            // replaced or removed views.
            View v = find(activity.getWindow().getDecorView(), description);
            if (v != null) {
                v.performClick();
                idle();
            }
        }
        ad.destroy();
        return calls;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view, depth first, with that content description. */
    public static View find(View v, String description) {
        // String.valueOf turns a missing description into "null", so views without one are
        // compared instead of throwing.
        if (description.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), description);
                if (found != null) return found;
            }
        }
        return null;
    }
}
