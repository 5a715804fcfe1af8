/* Stand-in for the Tencent GDT (YLH) ad SDK's self-render event listener: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
