package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): the wrapper view of a self-rendered ad. */
public class TanxAdView extends FrameLayout {
    public TanxAdView(Context context) {
        super(context);
    }
}
