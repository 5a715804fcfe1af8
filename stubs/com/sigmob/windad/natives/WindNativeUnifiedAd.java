package com.sigmob.windad.natives;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): loads native ads, up to the count asked,
 * each built from the request (see WindNativeAdData). */
public class WindNativeUnifiedAd extends WindBaseAd {
    private WindNativeAdLoadListener listener;
    private int count;

    public WindNativeUnifiedAd(WindNativeAdRequest request) {
        super(request.placementId);
    }

    public void setNativeAdLoadListener(WindNativeAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(int count) {
        this.count = count;
        request();
    }

    @Override
    protected void filled() {
        List<WindNativeAdData> ads = new ArrayList<>();
        for (int i = 0; i < count; i++) ads.add(new WindNativeAdData(placementId, i) {
        });
        listener.onAdLoad(ads, placementId);
    }

    @Override
    protected void failed(WindAdError error) {
        listener.onAdError(error, placementId);
    }

    public interface WindNativeAdLoadListener {
        void onAdLoad(List<WindNativeAdData> ads, String placementId);

        void onAdError(WindAdError error, String placementId);
    }
}
