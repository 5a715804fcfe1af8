/* Stand-in for the Tencent GDT (YLH) ad SDK's self-render ad container: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }
}
