// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
package com.kwad.sdk.api;

public class SdkConfig {
    String appId;
    KsCustomController controller;
    KsInitCallback startCallback;

    public static class Builder {
        private final SdkConfig c = new SdkConfig();

        public Builder appId(String appId) {
            c.appId = appId;
            return this;
        }

        public Builder customController(KsCustomController controller) {
            c.controller = controller;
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
