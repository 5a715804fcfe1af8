// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// The ad request: position id and ad count (orientation and splash options only style the real SDK's pages).
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.SplashAdExtraData;

public class KsScene {
    final long posId;
    int adNum = 1;

    KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final KsScene s;

        public Builder(long posId) {
            s = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            s.adNum = adNum;
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder setSplashExtraData(SplashAdExtraData data) {
            return this;
        }

        public KsScene build() {
            return s;
        }
    }
}
