// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Template feed ad: the SDK renders the view; its "close" is the dislike button.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public class KsFeedAd extends KsBaseAd {
    private AdInteractionListener listener;

    KsFeedAd(KsScene scene) {
        super(scene);
    }

    public void setAdInteractionListener(AdInteractionListener l) {
        listener = l;
    }

    public View getFeedView(Context context) {
        View v = adView(context, () -> listener.onAdClicked(), () -> listener.onDislikeClicked(), null);
        onShown(v, () -> listener.onAdShow());
        return v;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }
}
