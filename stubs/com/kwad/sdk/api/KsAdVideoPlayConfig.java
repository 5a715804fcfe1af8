// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
// Video play options of self-render ads; the stand-in has none to set.
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    public static class Builder {
        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig();
        }
    }
}
