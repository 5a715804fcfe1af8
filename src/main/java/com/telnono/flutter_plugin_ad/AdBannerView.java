/*
 * Platform view that wraps an OpenSet banner in a FrameLayout for Flutter. The constructor creates
 * the ad for the params' adId, loads it into the container and turns its callbacks into banner
 * AdEvents sent through the delegate; dispose destroys the ad.
 */
package com.telnono.flutter_plugin_ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kc.openset.ad.OSETAd;
import com.kc.openset.ad.config.AdapterType;
import com.telnono.flutter_plugin_ad.entity.AdEvent;

import java.util.Map;

import io.flutter.plugin.platform.PlatformView;

/** The banner platform view: shows the OpenSet banner for its "adId" and sends the banner's events to Dart. */
public class AdBannerView implements PlatformView {
    private final FrameLayout container;
    private final OSETAd ad;

    public AdBannerView(Context context, int viewId, Map<String, Object> params, PluginAdSetDelegate delegate) {
        container = new FrameLayout(context);
        // The context must be an Activity, or this cast throws.
        ad = new OSETAd((Activity) context, AdapterType.ADAPTER_TYPE_BANNER, (String) params.get("adId"), (advertisers, name, args) -> {
            switch (name) {
                case "doAdImp":
                    delegate.addEvent(new AdEvent("onShow", "", "banner"));
                    break;
                case "doAdClick":
                    delegate.addEvent(new AdEvent("onClick", "", "banner"));
                    break;
                case "doAdClose":
                    delegate.addEvent(new AdEvent("onClose", "", "banner"));
                    break;
                // Three failure callbacks collapse into onError, with their arguments joined by
                // spaces as the message; any other callback name is dropped.
                case "doAdLoadFailed":
                case "doAdShowFail":
                case "onError":
                    delegate.addEvent(new AdEvent("onError", String.join(" ", args), "banner"));
                    break;
            }
        });
        ad.setContainer(container).load();
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    public void dispose() {
        ad.destroy();
    }
}
