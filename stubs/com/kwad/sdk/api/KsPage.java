// Stand-in for the Kuaishou content SDK (com.kwad.sdk): a closed video service with live servers that these machines cannot have.
// One page for the content, feed, horizontal feed and tube (short drama) pages: its fragment plays the items
// "<posId>-<position>" one after another; the fragment's view ("video") ends the playing item and plays the next,
// back goes to the previous one. In a tube page the episodes past the free ones are locked: the page asks its
// listener whether to block, and a blocked episode plays once the reward callback unlocks the next ones.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kwad.sdk.api.tube.KSTubeData;
import com.kwad.sdk.api.tube.KSTubeParam;

public class KsPage implements KsContentPage, KsFeedPage, KsHorizontalFeedPage, KsTubePage {
    private final KsScene scene;
    private final KSTubeParam tube;
    private final PageFragment fragment = new PageFragment();
    private VideoListener video;
    private InteractListener interact;
    private int position = -1;
    private int open;

    KsPage(KsScene scene, KSTubeParam tube) {
        this.scene = scene;
        this.tube = tube;
        fragment.page = this;
        if (tube != null) open = tube.getFreeEpisodeCount();
    }

    @Override
    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public boolean onBackPressed() {
        if (position <= 0) return false;
        play(position - 1);
        return true;
    }

    @Override
    public void setVideoListener(VideoListener listener) {
        video = listener;
    }

    @Override
    public void setPageInteractListener(InteractListener listener) {
        interact = listener;
    }

    private ContentItem item(int i) {
        ContentItem item = new ContentItem();
        item.id = scene.posId + "-" + i;
        item.materialType = 1;
        item.position = i;
        if (tube != null) item.tubeData = new KSTubeData(i >= open);
        return item;
    }

    private void play(int i) {
        ContentItem item = item(i);
        if (item.tubeData != null && item.tubeData.isLocked() && interact != null && interact.isNeedBlock(item)) {
            fragment.view.setText(item.id + " locked");
            interact.showAdIfNeeded(fragment.getActivity(), item, () -> {
                open = i + Math.max(1, tube.getUnlockEpisodeCount());
                play(i);
            });
            return;
        }
        position = i;
        fragment.view.setText(item.id);
        if (video != null) video.onVideoPlayStart(item);
    }

    private void playNext() {
        if (video != null) video.onVideoPlayCompleted(item(position));
        play(position + 1);
    }

    public static class PageFragment extends Fragment {
        KsPage page;
        TextView view;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER); // clear of the host's buttons at the edges
            view.setContentDescription("video");
            view.setOnClickListener(v -> page.playNext());
            return view;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page.position < 0) page.play(0);
            else if (page.video != null) page.video.onVideoPlayResume(page.item(page.position));
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page.video != null && page.position >= 0) page.video.onVideoPlayPaused(page.item(page.position));
        }
    }
}
