package com.alimm.tanx.core.request;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): the request for an ad slot. */
public class TanxAdSlot {
    final String pid, mediaUid;
    final int adCount;

    TanxAdSlot(Builder b) {
        pid = b.pid;
        adCount = b.adCount;
        mediaUid = b.mediaUid;
    }

    public static class Builder {
        private String pid = "", mediaUid;
        private int adCount = 1;

        public Builder pid(String s) {
            pid = s;
            return this;
        }

        public Builder adCount(int n) {
            adCount = n;
            return this;
        }

        /**
         * These four setters ignore their argument here. The real builder keeps it for the
         * request.
         */
        public Builder setFeedBackDialog(boolean b) {
            return this;
        }

        public Builder setClickAdClose(boolean b) {
            return this;
        }

        public Builder setLoadType(TanxAdLoadType t) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(int w) {
            return this;
        }

        public Builder setMediaUid(String s) {
            mediaUid = s;
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(this);
        }
    }
}
