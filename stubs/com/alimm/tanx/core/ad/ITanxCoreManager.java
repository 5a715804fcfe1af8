package com.alimm.tanx.core.ad;

import android.content.Context;

import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): creates request loaders. */
public interface ITanxCoreManager {
    ITanxRequestLoader createRequestLoader(Context context);
}
