// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Splash ad: its view's "close" is the end of the splash (onAdShowEnd).
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsSplashScreenAd extends KsBaseAd {
    KsSplashScreenAd(KsScene scene) {
        super(scene);
    }

    public Object getMediaExtraInfo() {
        return "posId=" + scene.posId;
    }

    public View getView(Context context, SplashScreenAdInteractionListener l) {
        View v = adView(context, l::onAdClicked, l::onAdShowEnd, null);
        onShown(v, l::onAdShowStart);
        return v;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String msg);

        void onAdClicked();

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
