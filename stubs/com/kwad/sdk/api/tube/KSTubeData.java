// Stand-in for the Kuaishou content SDK (com.kwad.sdk): a closed video service with live servers that these machines cannot have.
package com.kwad.sdk.api.tube;

public class KSTubeData {
    private final boolean locked;

    public KSTubeData(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }
}
