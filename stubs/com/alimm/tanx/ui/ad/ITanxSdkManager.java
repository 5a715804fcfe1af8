package com.alimm.tanx.ui.ad;

import android.content.Context;

import com.alimm.tanx.core.ad.ITanxCoreManager;
import com.alimm.tanx.core.ad.listener.ITanxAdLoader;
import com.alimm.tanx.core.ad.loader.ITanxRequestLoader;

/* Stand-in for the Alimama Tanx ad SDK (com.alimm.tanx, a closed ad service that cannot be had here): creates template (express) ad loaders. */
public interface ITanxSdkManager extends ITanxCoreManager {
    ITanxAdLoader createAdLoader(Context context);

    default ITanxRequestLoader createRequestLoader(Context context) {
        return createAdLoader(context);
    }
}
