/*
 * Loads a KsAdSDK tube page for the position id, configured with the free and unlock episode
 * counts supplied by BaseTuBeBridge, and links its episode locking to the bridge's task flow. When
 * the page asks whether an item must be blocked, the answer is the item's tubeData lock flag. When
 * it asks for an ad, the reward callback is stored and doTask starts; onTaskFinish later calls
 * that callback to tell the page the reward arrived. Load errors are reported with code 70015, as
 * in the content-page load.
 */
package com.kc.openset.advertisers.ks;

import android.app.Activity;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.video.BaseTuBeBridge;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsTubePage;
import com.kwad.sdk.api.tube.KSTubeChannelData;
import com.kwad.sdk.api.tube.KSTubeParam;

public class KSVideoContentTuBeAdapter extends BaseTuBeBridge {
    private static final String TAG = "KSVideoContentTuBeAdapter";
    private KsTubePage mKsTubePage;
    /**
     * Callback from the latest showAdIfNeeded, replaced on each call and cleared by destroy;
     * onTaskFinish uses it.
     */
    private KsTubePage.RewardCallback mRewardCallback;
    private String mParentAdId;

    private static final String ADVERTISERS = "kuaishou";
    private static final String FRONT = "KS";

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public int getPrice() {
        return 0;
    }

    @Override
    public void loadVideoContent() {
        try {
            KsScene contentScene = new KsScene.Builder(Long.parseLong(getPosId()))
                    .build();
            // Episode counts come from the base bridge and are passed unchanged into the tube
            // parameters.
            KSTubeParam tubeParam = KSTubeParam.obtain()
                    .setFreeEpisodeCount(getFreeEpisodeCount())
                    .setUnlockEpisodeCount(getUnlockEpisodeCount());
            mKsTubePage = KsAdSDK.getLoadManager().loadTubePage(contentScene, tubeParam);
            bindVideoListener(mKsTubePage);
            doAdLoadSuccess(mKsTubePage.getFragment());
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    @Override
    public boolean onBackPress() {
        if (mKsTubePage != null) {
            return mKsTubePage.onBackPressed();
        }
        return false;
    }

    private void bindVideoListener(KsTubePage ksTubePage) {
        ksTubePage.setPageInteractListener(new KsTubePage.InteractListener() {
            @Override
            public boolean isNeedBlock(KsContentPage.ContentItem contentItem) {
                // Records the item before answering, so getParentAdId reflects the item the page
                // is checking.
                mParentAdId = contentItem.id;
                LogUtilsBridge.writeD(TAG, "isNeedBlock contentItem=" + contentItem);
                // 当前item是否需要锁屏
                return contentItem.tubeData.isLocked();
            }


            @Override
            public void onTubeChannelClick(KSTubeChannelData ksTubeChannelData) {
                // 剧场频道点击
                LogUtilsBridge.writeD(TAG, "onTubeChannelClick " + ksTubeChannelData.toString());
            }

            @Override
            public void showAdIfNeeded(Activity activity, KsContentPage.ContentItem contentItem, KsTubePage.RewardCallback rewardCallback) {
                mParentAdId = contentItem.id;
                // Stored before doTask, so onTaskFinish can reach it even when the task completes
                // during the doTask call.
                mRewardCallback = rewardCallback;
                LogUtilsBridge.writeD(TAG, "showAdIfNeeded: contentItem=" + contentItem);
                // 需实现广告展示，下发奖励通过rewardCallback回调
                doTask();
            }


        });
    }

    @Override
    public void onTaskFinish() {
        // Does nothing if no ad was requested yet or after destroy, since the callback is then
        // null.
        if (mRewardCallback != null) {
            mRewardCallback.onRewardArrived();
        }
    }

    @Override
    public void onTaskError(String s) {

    }

    @Override
    public String getParentAdId() {
        return mParentAdId;
    }

    @Override
    public void destroy() {
        mRewardCallback = null;
        mKsTubePage = null;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
