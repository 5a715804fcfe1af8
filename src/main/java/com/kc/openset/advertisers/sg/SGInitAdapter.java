/*
 * Starts the Sigmob ad SDK for the OpenSet layer and gives its adapters helpers for timeout
 * checks, loss-notice ids and bid info. init only reports the network as started and initialised
 * through the base class. start builds the options from appId and appKey, attaches an
 * SGController, starts the SDK with the app context, then reports success and logs the SDK
 * version.
 */
package com.kc.openset.advertisers.sg;

import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import org.json.JSONObject;

import java.util.Map;

public class SGInitAdapter extends BaseInit {

    private static final String TAG = "SGInitAdapter";

    /**
     * True only for Sigmob's load-timeout code; any other load error gives false.
     */
    public static boolean isTimeout(int errorCode) {
        return errorCode == WindAdError.ERROR_AD_LOAD_TIMEOUT.getErrorCode();
    }

    /** The winner's ADN id in a loss notice: 1 Sigmob itself, 2 another network bidding in real time, 3 one at a fixed price. */
    public static int getADNID(WinAdData winAdData) {
        if (SGConfig.ADVERTISERS.equals(winAdData.getAdvertisers())) {
            return 1;
        }
        return winAdData.isBidding() ? 2 : 3;
    }

    public static String getBidExtraInfo(Map<String, Object> info) {
        return new JSONObject(info).toString();
    }

    @Override
    public String getCurrentVersion() {
        return WindAds.getVersion();
    }

    @Override
    public void init(String appId, String appKey) {
        startInit(SGConfig.ADVERTISERS);
        initSuccess(SGConfig.ADVERTISERS);
    }

    @Override
    public void start(String appId, String appKey) {
        starting(SGConfig.ADVERTISERS);
        WindAdOptions options = new WindAdOptions(appId, appKey);
        options.setCustomController(new SGController());
        WindAds.sharedAds().startWithOptions(ContextUtils.getContext(), options);
        // Success is reported as soon as startWithOptions returns, with no SDK callback awaited.
        startSuccess(SGConfig.ADVERTISERS);
        LogUtilsBridge.d(TAG, "SigMob初始化成功 " + getCurrentVersion());
    }
}
