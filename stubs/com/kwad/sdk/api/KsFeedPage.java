// Stand-in for the Kuaishou content SDK (com.kwad.sdk): a closed video service with live servers that these machines cannot have.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

public interface KsFeedPage {
    Fragment getFragment();

    boolean onBackPressed();

    void setVideoListener(KsContentPage.VideoListener listener);
}
