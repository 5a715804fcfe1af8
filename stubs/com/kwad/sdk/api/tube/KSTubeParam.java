// Stand-in for the Kuaishou content SDK (com.kwad.sdk): a closed video service with live servers that these machines cannot have.
package com.kwad.sdk.api.tube;

public class KSTubeParam {
    private int freeEpisodeCount;
    private int unlockEpisodeCount;

    public static KSTubeParam obtain() {
        return new KSTubeParam();
    }

    public KSTubeParam setFreeEpisodeCount(int count) {
        freeEpisodeCount = count;
        return this;
    }

    public KSTubeParam setUnlockEpisodeCount(int count) {
        unlockEpisodeCount = count;
        return this;
    }

    public int getFreeEpisodeCount() {
        return freeEpisodeCount;
    }

    public int getUnlockEpisodeCount() {
        return unlockEpisodeCount;
    }
}
