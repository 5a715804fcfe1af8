// Stand-in for the Kuaishou ad SDK (com.kwad.sdk): a closed ad service with live ad servers that these machines cannot have.
package com.kwad.sdk.api;

public interface KsImage {
    String getImageUrl();
}
