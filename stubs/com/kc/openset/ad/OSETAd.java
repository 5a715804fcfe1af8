package com.kc.openset.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.kc.openset.ad.base.bridge.BaseAdBridge;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.BaseSplashBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.ad.listener.OSETAdListener;
import com.kc.openset.advertisers.bash.AdvertisersConfigBridge;
import com.kc.openset.config.OSETSDK;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): drives one ad. It asks the config "server" who
 * serves the posId, creates each network's registered adapter for the type, binds and loads them; when all have
 * answered (or the load timeout passed) the highest price wins: bidSuccess and toShowAd (splash, banner and native
 * views go into the container), the others get bidFail and destroyAd. Every adapter callback goes to the listener;
 * after doAdClose the ad is destroyed. */
public class OSETAd implements BaseAdBridge.Callback {
    private final Activity activity;
    private final AdapterType type;
    private final String posId;
    private final OSETAdListener listener;
    private ViewGroup container;
    private NativeViewConfig nativeViewConfig;
    private String userId = OSETSDK.getInstance().getUserId();
    private final Map<BaseAdBridge, AdSortBean> ads = new LinkedHashMap<>();
    private final List<BaseAdBridge> answered = new ArrayList<>(), loaded = new ArrayList<>();
    private boolean settled;
    private View shown;

    public OSETAd(Activity activity, AdapterType type, String posId, OSETAdListener listener) {
        this.activity = activity;
        this.type = type;
        this.posId = posId;
        this.listener = listener;
        container = activity.findViewById(android.R.id.content);
    }

    /** Where splash, banner and native ads are shown (default: the activity's content). */
    public OSETAd setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public OSETAd setNativeViewConfig(NativeViewConfig config) {
        nativeViewConfig = config;
        return this;
    }

    public OSETAd setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void load() {
        OSETHttpUtils.getInstance().requestAdConfig(null, posId, 10, new OSETHttpUtils.ICallBack() {
            @Override
            public void onSuccess(AdListResponse response) {
                int timeout = 0;
                for (AdSortBean bean : response.getAdSortInfoBeans().poll().getSortBeans()) {
                    Class<?> cls = AdvertisersConfigBridge.getAdapterClass(bean.getAdvertisers(), type);
                    if (cls == null) {
                        listener.onCallback(bean.getAdvertisers(), "onError", "70039", "no adapter for " + type);
                        continue;
                    }
                    try {
                        BaseAdBridge ad = (BaseAdBridge) cls.getDeclaredConstructor().newInstance();
                        ad.bindCore(activity, type, bean.getPosId(), userId, bean.getPrice(), OSETAd.this);
                        if (ad instanceof BaseNativeViewBridge) ((BaseNativeViewBridge) ad).setNativeViewConfig(nativeViewConfig);
                        ads.put(ad, bean);
                        timeout = Math.max(timeout, ad.getDefaultLoadTimeout());
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
                if (ads.isEmpty()) return;
                new Handler(Looper.getMainLooper()).postDelayed(OSETAd.this::settle, timeout);
                for (BaseAdBridge ad : new ArrayList<>(ads.keySet())) ad.toLoadAd();
            }

            @Override
            public void onLoadFail(String code, String msg) {
                listener.onCallback("", "onError", code, msg);
            }
        });
    }

    /** The price an entry bids: the table's price, or for a bidding entry (price 0) the network's ecpm. */
    private int price(BaseAdBridge ad) {
        int price = ads.get(ad).getPrice();
        return price > 0 ? price : ad.getEcpm();
    }

    private void settle() {
        if (settled) return;
        settled = true;
        BaseAdBridge winner = null, second = null;
        for (BaseAdBridge ad : loaded) {
            if (winner == null || price(ad) > price(winner)) {
                second = winner;
                winner = ad;
            } else if (second == null || price(ad) > price(second)) {
                second = ad;
            }
        }
        LossAdData loss = second == null ? null : new LossAdData(second.getAdvertisers(), price(second), ads.get(second).getPrice() <= 0);
        for (BaseAdBridge ad : ads.keySet()) {
            if (ad == winner) continue;
            if (winner != null) {
                ad.bidFail(new WinAdData(winner.getAdvertisers(), price(winner), ads.get(winner).getPrice() <= 0), !answered.contains(ad));
            }
            ad.destroyAd();
        }
        if (winner == null) return;
        winner.settlePrice(price(winner));
        ads.keySet().retainAll(List.of(winner));
        winner.bidSuccess(loss);
        if (winner instanceof BaseSplashBridge) ((BaseSplashBridge) winner).toShowAd(activity, container);
        else winner.toShowAd(activity);
    }

    /** Destroys the ads still held (the host's end of the ad). */
    public void destroy() {
        settled = true;
        for (BaseAdBridge ad : ads.keySet()) ad.destroyAd();
        ads.clear();
    }

    @Override
    public void on(BaseAdBridge ad, String name, View view, String... args) {
        if (!ads.containsKey(ad)) return;
        listener.onCallback(ad.getAdvertisers(), name, args);
        switch (name) {
            case "doAdLoadSuccess":
                loaded.add(ad);
            case "doAdLoadFailed":
                if (!settled && !answered.contains(ad)) {
                    answered.add(ad);
                    if (answered.size() == ads.size()) settle();
                }
                break;
            case "bannerLoadToShow":
            case "viewLoadToShow":
            case "drawNativeLoadToShow":
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
                shown = view;
                break;
            case "doAdClose":
                if (shown != null && shown.getParent() instanceof ViewGroup) ((ViewGroup) shown.getParent()).removeView(shown);
                ad.destroyAd();
                ads.remove(ad);
                break;
        }
    }
}
