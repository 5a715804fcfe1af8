package com.kc.openset.view.util;

import com.kc.openset.util.ContextUtils;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): dp to px. */
public class SmartUtil {
    public static int dp2px(int dp) {
        return Math.round(dp * ContextUtils.getContext().getResources().getDisplayMetrics().density);
    }
}
