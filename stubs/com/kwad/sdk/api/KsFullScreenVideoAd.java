// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Full-screen video: closing before the video has ended skips it.
package com.kwad.sdk.api;

import android.app.Activity;
import android.view.View;

public class KsFullScreenVideoAd extends KsBaseAd {
    private FullScreenVideoAdInteractionListener listener;
    private boolean ended;

    KsFullScreenVideoAd(KsScene scene) {
        super(scene);
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener l) {
        listener = l;
    }

    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        View v = adView(activity, () -> listener.onAdClicked(), () -> {
            if (!ended) listener.onSkippedVideo();
            listener.onPageDismiss();
        }, () -> {
            ended = true;
            listener.onVideoPlayEnd();
        });
        onShown(v, () -> listener.onVideoPlayStart());
        showFullScreen(activity, v);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onSkippedVideo();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(int what, int extra);
    }
}
