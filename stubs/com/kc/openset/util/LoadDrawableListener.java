package com.kc.openset.util;

import android.graphics.drawable.Drawable;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): image load result. */
public interface LoadDrawableListener {
    void onSuccess(Drawable drawable);

    void onFail();
}
