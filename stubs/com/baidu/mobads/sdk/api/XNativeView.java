// Stand-in for the Baidu Mobads SDK's feed video player view: the SDK is a closed ad service these machines cannot
// have. render() shows the item's video (its url and whether it plays muted).
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class XNativeView extends FrameLayout {
    private NativeResponse item;
    private boolean mute;

    public XNativeView(Context context) {
        super(context);
    }

    public void setNativeItem(NativeResponse item) {
        this.item = item;
    }

    public void setVideoMute(boolean mute) {
        this.mute = mute;
    }

    public void render() {
        TextView video = new TextView(getContext());
        video.setText(item.getVideoUrl() + (mute ? " (muted)" : ""));
        addView(video);
    }
}
