// Stand-in for the Kuaishou content SDK (com.kwad.sdk): a closed video service with live servers that these machines cannot have.
package com.kwad.sdk.api;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeData;

public interface KsContentPage {
    Fragment getFragment();

    boolean onBackPressed();

    void setVideoListener(VideoListener listener);

    interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    class ContentItem {
        public String id;
        public int materialType;
        public int position;
        public KSTubeData tubeData;
    }
}
