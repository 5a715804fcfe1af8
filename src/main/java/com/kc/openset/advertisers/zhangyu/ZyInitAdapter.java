/*
 * Hooks the Octopus SDK into the base init flow. init only reports start and success to the base
 * class and makes no SDK call. start applies the personalized-ads limit, calls Octopus.init with a
 * ZySdkController, and then reports success.
 */
package com.kc.openset.advertisers.zhangyu;

import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;
import com.octopus.ad.Octopus;

public class ZyInitAdapter extends BaseInit {

    @Override
    public String getCurrentVersion() {
        return Octopus.getSdkVersion();
    }

    @Override
    public void init(String appId, String appKey) {
        startInit(ZYConfig.ADVERTISERS);
        initSuccess(ZYConfig.ADVERTISERS);


    }

    @Override
    public void start(String appId, String appKey) {

        // 设置是否限制个性化推荐：true关闭，false开启
        Octopus.setLimitPersonalAds(!GlobalConfigBridge.isOpenPersonalizedAd());
        starting(ZYConfig.ADVERTISERS);
        Octopus.init(ContextUtils.getContext(), appId, new ZySdkController());
        startSuccess(ZYConfig.ADVERTISERS);
        LogUtilsBridge.d("ZYInItAdapter", "\u7ae0\u9c7c\u521d\u59cb\u5316\u6210\u529f " + getCurrentVersion());
    }

}
