/* Stand-in for the Tencent GDT (YLH) ad SDK's video view: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
