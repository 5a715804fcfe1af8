/*
 * Starts the Hailiang ad SDK and builds the JSON payloads its adapters attach to bid reports. init
 * only reports its begin and success states. The SDK itself is set up in start, with the pool id
 * and an HLController, before start reports success.
 */
package com.kc.openset.advertisers.hl;

import com.hailiang.advlib.api.AiClkAdManager;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 海量sdk初始化
 */
public class HLInItAdapter extends BaseInit {
    private static final String TAG = "HLInItAdapter";

    /**
     * 竞败上报的附加信息
     */
    public static String getBidFailExtraInfo(int winPrice, String lossReason, String winBidder) {
        // Builds winPrice, lossReason and winBidder; a null reason or bidder leaves that key out
        // of the JSON.
        JSONObject json = new JSONObject();
        try {
            json.put("winPrice", winPrice);
            json.put("lossReason", lossReason);
            json.put("winBidder", winBidder);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 竞胜上报的附加信息
     */
    public static String getBidSuccessExtraInfo(int secondPrice) {
        JSONObject json = new JSONObject();
        try {
            json.put("secondPrice", secondPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 海量的失败信息里的错误码，没有则返回原信息
     */
    public static String getErrorCode(String msg) {
        // Takes the first run of digits, with an optional minus sign. For example, "code:-1003
        // timeout" gives "-1003". A message with no digits comes back unchanged; so does null,
        // since String.valueOf turns it into text with no digits.
        Matcher m = Pattern.compile("-?\\d+").matcher(String.valueOf(msg));
        return m.find() ? m.group() : msg;
    }

    @Override
    public String getCurrentVersion() {
        return AiClkAdManager.getSdkVersion();
    }

    @Override
    public void init(String poolID, String appkey) {
        startInit(HLConfig.ADVERTISERS);
        initSuccess(HLConfig.ADVERTISERS);
    }

    @Override
    public void start(String poolID, String appkey) {
        starting(HLConfig.ADVERTISERS);
        AiClkAdManager.getInstance().init(ContextUtils.getContext(), poolID, new HLController());
        startSuccess(HLConfig.ADVERTISERS);
        LogUtilsBridge.d(TAG, "海量初始化成功 " + getCurrentVersion());
    }
}
