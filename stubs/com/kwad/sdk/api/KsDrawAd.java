// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Draw (vertical video feed) ad: no close; its video starts with the impression.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsDrawAd extends KsBaseAd {
    private AdInteractionListener listener;

    KsDrawAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public View getDrawView(Context context) {
        View v = adView(context, () -> listener.onAdClicked(), null, () -> listener.onVideoPlayEnd());
        onShown(v, () -> {
            listener.onAdShow();
            listener.onVideoPlayStart();
        });
        return v;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayEnd();

        void onVideoPlayError();
    }
}
