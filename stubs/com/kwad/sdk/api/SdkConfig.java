// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// The app id and the privacy controller serve the ad servers and device data, which the stand-in has none of.
package com.kwad.sdk.api;

public class SdkConfig {
    KsInitCallback startCallback;

    public static class Builder {
        private final SdkConfig c = new SdkConfig();

        public Builder appId(String appId) {
            return this;
        }

        public Builder customController(KsCustomController controller) {
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            c.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return c;
        }
    }
}
