/*
 * Loads a short-video content feed and gates further episodes behind a rewarded ad. loadVideoList
 * asks the server for the config of the recommend position and keeps only the first sort entry of
 * the first group. loadVideoContent then looks up a local adapter class, creates it by reflection
 * as a VideoContentBridge, and drives a VideoContentLoad with it. The status listener bound to
 * that load forwards success, wrapped in VideoContentResultImp, and load failures to the caller's
 * listener, and supplies the episode counts. On doTask the listener shows a rewarded video, and a
 * reward calls contentLoad.unlock(). release() clears the listener, activity and load, so later
 * asynchronous callbacks no longer reach the caller.
 */
package com.kc.openset.video;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.ad.AdListResponse;
import com.kc.openset.ad.AdSortBean;
import com.kc.openset.ad.AdSortInfoBean;
import com.kc.openset.ad.base.bridge.video.VideoContentBridge;
import com.kc.openset.ad.base.video.VideoContentLoad;
import com.kc.openset.ad.base.video.VideoContentStatusListener;
import com.kc.openset.ad.config.AdType;
import com.kc.openset.ad.config.AdapterType;
import com.kc.openset.ad.listener.OSETRewardListener;
import com.kc.openset.ad.reward.OSETRewardVideo;
import com.kc.openset.bean.AdapterConfigBean;
import com.kc.openset.bean.VideoContentItem;
import com.kc.openset.config.AdConfigManager;
import com.kc.openset.util.ActivityUtils;
import com.kc.openset.util.CollectionUtils;
import com.kc.openset.util.ErrorReporter;
import com.kc.openset.util.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Queue;

public class VideoTubeManager {

    private final String recommendPosId;
    /**
     * Not final because release() sets it to null; every use checks for null first.
     */
    private OSETVideoTuBeListener listener;
    private VideoContentLoad contentLoad;
    private final int freeEpisodeCount;
    private final int unlockEpisodeCount;
    private final String rewardPosId;
    private final String userId;
    /**
     * The activity is held weakly so the manager does not keep it alive. The reference itself
     * becomes null after release(), and showRewardAd checks both cases.
     */
    private WeakReference<Activity> activityRef;

    public VideoTubeManager(Activity context, VideoTubeConfig videoTubeConfig, OSETVideoTuBeListener listener) {
        this.recommendPosId = videoTubeConfig.getRecommendPosId();
        this.listener = listener;
        freeEpisodeCount = videoTubeConfig.getFreeEpisodeCount();
        unlockEpisodeCount = videoTubeConfig.getUnlockEpisodeCount();
        rewardPosId = videoTubeConfig.getRewardPosId();
        userId = videoTubeConfig.getUserId();
        this.activityRef = new WeakReference<>(context);
    }

    /**
     * Every forwarding callback checks listener for null, because release() may run while the load
     * or playback is still sending events.
     */
    private void bindLoadListener(VideoContentLoad load) {
        load.setStatusListener(new VideoContentStatusListener() {
            @Override
            public void onLoadSuccess(Fragment fragment) {
                if (listener != null) {
                    VideoContentResultImp videoListResult = new VideoContentResultImp(fragment, VideoTubeManager.this);
                    listener.onLoadSuccess(videoListResult);
                }
            }

            @Override
            public void onLoadFail(String errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onLoadFail(errorCode, errorMessage);
                }
            }

            // Returns the counts fixed at construction; how the load applies them is decided
            // inside VideoContentLoad.
            @Override
            public int getFreeEpisodeCount() {
                return freeEpisodeCount;
            }

            @Override
            public int getUnlockEpisodeCount() {
                return unlockEpisodeCount;
            }

            // Only starts the rewarded ad. The actual unlock happens later in onReward, and only
            // if the ad grants the reward.
            @Override
            public void doTask() {
                LogUtils.debug("VideoContentManager", "doTask");
                showRewardAd();
            }

            @Override
            public void doVideoStart(VideoContentItem videoContentItem) {
                LogUtils.debug("VideoContentManager", "doVideoStart->videoContentItem=" + videoContentItem);
            }

            @Override
            public void doVideoPaused(VideoContentItem videoContentItem) {
                LogUtils.debug("VideoContentManager", "doVideoPaused->videoContentItem=" + videoContentItem);
            }

            @Override
            public void doVideoResume(VideoContentItem videoContentItem) {
                LogUtils.debug("VideoContentManager", "doVideoResume->videoContentItem=" + videoContentItem);
            }

            @Override
            public void doVideoCompleted(VideoContentItem videoContentItem) {
                LogUtils.debug("VideoContentManager", "doVideoPaused->doVideoCompleted=" + videoContentItem);
            }

            // Playback errors are logged and reported with the recommend position id, but they are
            // not passed to the caller's listener.
            @Override
            public void doVideoError(VideoContentItem videoContentItem, String errorCode, String errorMessage) {
                LogUtils.debug("VideoContentManager", "doVideoPaused->doVideoError=" + videoContentItem + " errorCode=" + errorCode + " errorMessage=" + errorMessage);
                reportError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Any failure here reports code 70039 through loadFail: missing adapter config, missing
     * adapter class, or an exception while creating or starting the load.
     */
    private void loadVideoContent(AdSortBean adSortBean) {
        String posId = adSortBean.getPosId();
        AdapterConfigBean videoContentConfigBean = AdConfigManager.getAdapterConfig(posId, AdapterType.ADAPTER_TYPE_VIDEO_CONTENT_TUBE);
        if (videoContentConfigBean == null) {
            LogUtils.error("VideoContentManager", posId + " 视频内容加载失败，本地配置异常 videoContentConfigBean=null");
            loadFail(String.valueOf(70039), "视频内容加载失败，本地配置异常。videoContentConfigBean=null");
            return;
        }

        Class sdkAdapterClass = videoContentConfigBean.getAdapterClass();
        if (sdkAdapterClass == null) {
            LogUtils.error("VideoContentManager", posId + " 视频内容加载失败,本地适配器异常。sdkAdapterClass=null");
            loadFail(String.valueOf(70039), "视频内容加载失败，本地配置异常。sdkAdapterClass=null");
            return;
        }
        try {
            // The adapter must have a no-arg constructor that can be invoked and must implement
            // VideoContentBridge. Otherwise an exception is thrown and caught below.
            Constructor constructor = sdkAdapterClass.getDeclaredConstructor();
            contentLoad = new VideoContentLoad();
            VideoContentBridge contentBridge = (VideoContentBridge) constructor.newInstance();
            // The listener is bound before init and load so that callbacks raised during loading
            // are not missed.
            bindLoadListener(contentLoad);
            contentLoad.init(adSortBean, contentBridge);
            contentLoad.setAdType(AdType.AD_TYPE_VIDEO_CONTENT_TUBE);
            contentLoad.load();
        } catch (Exception e) {
            LogUtils.error("VideoContentManager", posId + " 视频内容加载失败,加载过程中出现异常，message=" + e.getMessage());
            loadFail(String.valueOf(70039), "视频内容加载失败，请求过程出现异常 message=" + e.getMessage());
        }
    }

    /**
     * Always tags the report with recommendPosId, even for rewarded-ad failures that concern
     * rewardPosId.
     */
    private void reportError(String errorCode, String errorMessage){
        ErrorReporter.report(errorCode,errorMessage, recommendPosId);
    }

    /**
     * 加载失败：上报错误并通知监听
     */
    private void loadFail(String errorCode, String errorMessage) {
        // The error is reported first, then forwarded, so it is reported even when no listener is
        // set.
        reportError(errorCode, errorMessage);
        if (this.listener != null) {
            this.listener.onLoadFail(errorCode, errorMessage);
        }
    }

    /**
     * 展示激励视频广告
     */
    private void showRewardAd(){
        // Covers both release(), which nulls activityRef, and an activity that was collected or is
        // no longer alive. Either case is reported as 70009 and is not forwarded to the listener.
        if (activityRef == null || !ActivityUtils.isAlive(activityRef.get())){
            this.reportError(String.valueOf(70009),"解锁失败，activity异常");
            return;
        }

        // Uses the shared rewarded-video instance, setting the user and reward position ids right
        // before each show.
        OSETRewardVideo.getInstance()
                .setUserId(userId)
                .setPosId(rewardPosId)
                .showAd(activityRef.get(), new OSETRewardListener() {
                    @Override
                    public void onError(String errorCode, final String errorMessage) {
                        LogUtils.debug("VideoContentManager", "onError code=" + errorCode + " message=" + errorMessage);
                        // The report wraps the ad's own code under 70041, while the listener
                        // receives the original code and message unchanged.
                        reportError(String.valueOf(70041),"解锁失败，code="+errorCode+"、message="+errorMessage);
                        if (listener != null) {
                            listener.unlockFail(errorCode, errorMessage);
                        }
                    }

                    @Override
                    public void onReward(String posId, int countDown) {
                        // contentLoad is null after release(), so a reward that arrives late
                        // unlocks nothing but still notifies the listener if one remains.
                        if (contentLoad != null) {
                            contentLoad.unlock();
                        }
                        if (listener != null) {
                            listener.unlockSuccess();
                        }
                    }

                    @Override
                    public void onServiceResponse(int i) {
                        LogUtils.debug("VideoContentManager", "onServiceResponse code=" + i);
                    }

                    @Override
                    public void onShow(String s) {
                        LogUtils.debug("VideoContentManager", "onShow key" + s);
                    }

                    @Override
                    public void onVideoStart() {
                        LogUtils.debug("VideoContentManager", "onVideoStart");
                    }

                    @Override
                    public void onVideoEnd(String s) {
                        LogUtils.debug("VideoContentManager", "onVideoEnd key=" + s);
                    }

                    @Override
                    public void onClose(String s) {
                        LogUtils.debug("VideoContentManager", "onClose key=" + s);
                    }

                    @Override
                    public void onClick() {
                        LogUtils.debug("VideoContentManager", "onClick");
                    }
                });
    }

    /**
     * After this, the manager cannot show rewards, because activityRef is null. A later
     * loadVideoList would still run and create a new load, but with no listener.
     */
    void release() {
        this.listener = null;
        this.activityRef = null;
        if (this.contentLoad != null) {
            this.contentLoad.destroy();
            this.contentLoad = null;
        }
    }

    /**
     * An empty or null recommend position fails at once with 70039. This path calls the listener
     * directly and skips the error report that loadFail would make.
     */
    public void loadVideoList() {
        if (TextUtils.isEmpty(recommendPosId)) {
            if (this.listener == null) {
                return;
            }
            this.listener.onLoadFail(String.valueOf(70039), "未设置posId，请检查配置。setPosId(String)方法是否调用或者入参是否是空");
            return;
        }
        // Asks for the recommend ad type's config even though the content itself is later loaded
        // as the tube ad type.
        OSETHttpUtils.getInstance().requestAdConfig(AdType.AD_TYPE_VIDEO_CONTENT_RECOMMEND, recommendPosId, 10, new OSETHttpUtils.ICallBack() {
            @Override
            public void onSuccess(AdListResponse adListResponse) {
                Queue<AdSortInfoBean> adSortInfoBeans = adListResponse.getAdSortInfoBeans();
                if (CollectionUtils.isEmpty(adSortInfoBeans)) {
                    loadFail(String.valueOf(70040), "短视频配置异常，请联系技术人员处理。adSortInfoBeans=null。");
                    return;
                }
                // poll() removes and returns the head, so only the first group is used and any
                // remaining groups are ignored.
                AdSortInfoBean adSortInfoBean = adSortInfoBeans.poll();

                if (adSortInfoBean == null) {
                    loadFail(String.valueOf(70040), "短视频配置异常，请联系技术人员处理。adSortInfoBean=null");
                    return;
                }
                Queue<AdSortBean> sortBeanList = adSortInfoBean.getSortBeans();
                if (CollectionUtils.isEmpty(sortBeanList)) {
                    loadFail(String.valueOf(70040), "短视频配置异常，请联系技术人员处理。sortBeanList=empty");
                    return;
                }
                // Likewise, only the first sort entry of that group is loaded; there is no
                // fallback to the next entry if it fails.
                AdSortBean adSortBean = sortBeanList.poll();

                if (adSortBean == null) {
                    loadFail(String.valueOf(70040), "短视频配置异常，请联系技术人员处理。sortBean=null");
                    return;
                }
                loadVideoContent(adSortBean);
            }

            @Override
            public void onLoadFail(String errorCode, String errorMessage) {
                // Server or network failures keep their own error code, are reported with the
                // recommend position id, and are forwarded to the listener.
                loadFail(errorCode, errorMessage);
                LogUtils.debug("VideoContentManager", "错误码=" + errorCode + " 错误信息=" + errorMessage);
            }
        });
    }

    /**
     * Returns false before any load has been started, and after release().
     */
    boolean isContentReady() {
        if (this.contentLoad != null) {
            return this.contentLoad.isReady();
        }
        return false;
    }
}
