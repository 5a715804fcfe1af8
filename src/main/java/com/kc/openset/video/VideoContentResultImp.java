/*
 * Holds the fragment a tube load produced and returns it through getFragment.
 */
package com.kc.openset.video;

import androidx.fragment.app.Fragment;

public class VideoContentResultImp implements VideoContentResult {

    private final Fragment fragment;

    public VideoContentResultImp(Fragment fragment, VideoTubeManager videoTubeManager) {
        this.fragment = fragment;
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }
}
