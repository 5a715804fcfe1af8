// Stand-in for the Baidu Mobads SDK's dislike reason: the SDK is a closed ad service these machines cannot have.
package com.baidu.mobads.sdk.api;

public class DislikeEvent {
    private final String name;

    DislikeEvent(String name) {
        this.name = name;
    }

    public String getDislikeName() {
        return name;
    }
}
