/* Stand-in for the Tencent GDT (YLH) ad SDK's self-render load listener: the SDK is a closed ad service, not served to these machines. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

import java.util.List;

public interface NativeADUnifiedListener {
    void onADLoaded(List<NativeUnifiedADData> ads);

    void onNoAD(AdError error);
}
