/* Stand-in for the Tencent GDT (YLH) ad SDK's banner listener: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onNoAD(AdError error);

    void onADReceive();

    void onADExposure();

    void onADClosed();

    void onADClicked();

    void onADLeftApplication();
}
