package com.hailiang.advlib.core;

import android.os.Bundle;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): the parameters of a request. */
public class AdRequestParam {
    final String slotId;
    final int adType;
    final ADLoadListener listener;

    AdRequestParam(Builder b) {
        slotId = b.slotId;
        adType = b.adType;
        listener = b.listener;
    }

    public static class Builder {
        private String slotId = "";
        private int adType;
        private ADLoadListener listener;

        public Builder adslotID(String id) {
            slotId = id;
            return this;
        }

        public Builder adType(int type) {
            adType = type;
            return this;
        }

        public Builder adLoadListener(ADLoadListener l) {
            listener = l;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject ad);

        void onAdFailed(String msg);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle b);

        void onAdClick(Bundle b);

        void onAdClose(Bundle b);

        void onVideoComplete(Bundle b);

        void onVideoError(Bundle b);

        void onReward(Bundle b);

        void onSkippedVideo(Bundle b);
    }

    public interface ADInteractionListener {
        void onAdShow(Bundle b);

        void onAdClick(Bundle b);

        void onAdClose(Bundle b);
    }
}
