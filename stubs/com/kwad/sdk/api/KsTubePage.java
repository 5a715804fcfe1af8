// Stand-in for the Kuaishou content SDK (com.kwad.sdk): a closed video service with live servers that these machines cannot have.
package com.kwad.sdk.api;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeChannelData;

public interface KsTubePage {
    Fragment getFragment();

    boolean onBackPressed();

    void setPageInteractListener(InteractListener listener);

    interface InteractListener {
        boolean isNeedBlock(KsContentPage.ContentItem item);

        void onTubeChannelClick(KSTubeChannelData channel);

        void showAdIfNeeded(Activity activity, KsContentPage.ContentItem item, RewardCallback callback);
    }

    interface RewardCallback {
        void onRewardArrived();
    }
}
