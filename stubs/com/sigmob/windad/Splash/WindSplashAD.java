package com.sigmob.windad.Splash;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindBaseAd;

/* Stand-in for the Sigmob ad SDK (com.sigmob.windad, a closed ad service that cannot be had here): a splash ad. Shown, it ends by itself
 * after 5 s, leaving the screen unless the request disabled auto hide; its "close" view skips it. */
public class WindSplashAD extends WindBaseAd {
    private final WindSplashAdRequest request;
    private final WindSplashADListener listener;
    private View view;

    public WindSplashAD(WindSplashAdRequest request, WindSplashADListener listener) {
        super(request.placementId);
        this.request = request;
        this.listener = listener;
    }

    public void loadAd() {
        request();
    }

    @Override
    protected void filled() {
        listener.onSplashAdLoadSuccess(placementId);
    }

    @Override
    protected void failed(WindAdError error) {
        listener.onSplashAdLoadFail(error, placementId);
    }

    public void show(ViewGroup container) {
        if (!isReady()) {
            listener.onSplashAdShowError(WindAdError.ERROR_AD_NOT_READY, placementId);
            return;
        }
        View ad = adView(container.getContext(), "splash " + placementId, () -> listener.onSplashAdClick(placementId), () -> {
            listener.onSplashAdSkip(placementId);
            end();
        }, null);
        view = ad;
        onShown(ad, () -> {
            listener.onSplashAdShow(placementId);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (view == ad && ad.getParent() != null) end();
            }, 5000);
        });
        container.addView(ad);
    }

    private void end() {
        if (!request.disableAutoHideAd) remove(view);
        view = null;
        listener.onSplashAdClose(placementId);
    }

    @Override
    public void destroy() {
        super.destroy();
        view = null;
    }
}
