/*
 * Wraps a KsAdSDK content feed page as a BaseVideoContentBridge. loadVideoContent gets the page
 * from the SDK load manager without waiting on a callback, binds a video listener, and passes the
 * page's fragment to doAdLoadSuccess. Every playback event (start, pause, resume, complete or
 * error) becomes a new VideoContentItemBridge, which is sent to the matching do* callback. The
 * item's id is recorded in mParentAdId, which getParentAdId returns. The page field is shared by
 * loading, back-press handling and destroy.
 */
package com.kc.openset.advertisers.ks;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.video.BaseVideoContentBridge;
import com.kc.openset.ad.base.bridge.video.VideoContentItemBridge;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsFeedPage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;

/**
 * 快手信息流h视频
 */
public class KSVideoContentPopularAdapter extends BaseVideoContentBridge {

    private static final String TAG = "KSVideoContentPopularAdapter";
    private static final String ADVERTISERS = "kuaishou";
    private static final String FRONT = "KS";
    /**
     * Assigned by loadVideoContent and set to null by destroy; onBackPress relies on that null
     * check.
     */
    private KsFeedPage mKsFeedPage;
    /**
     * Null before any video event; afterwards it is the id of the item, video or ad, that most
     * recently reported an event.
     */
    private String mParentAdId;

    @Override
    public String getLogTag() {
        return TAG;
    }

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
        // The price is always 0 for this content page.
        return 0;
    }

    @Override
    public String getParentAdId() {
        return mParentAdId;
    }

    @Override
    public void loadVideoContent() {
        try {
            String posId = getPosId();
            // A non-numeric position id makes Long.parseLong throw; this and any other exception
            // in loading or binding ends in failure 70015 from the catch.
            KsScene scene = new KsScene.Builder(Long.parseLong(posId)).build();

            KsLoadManager kSLoadManager = KsAdSDK.getLoadManager();
            mKsFeedPage = kSLoadManager.loadFeedPage(scene);
            // The listener is bound before the fragment is passed on, so it is attached by the
            // time the fragment can be displayed.
            bindVideoListener(mKsFeedPage);
            doAdLoadSuccess(mKsFeedPage.getFragment());
        } catch (Exception e) {
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    /**
     * 销毁的接口
     */
    @Override
    public void destroy() {
        // Clears only the page reference; onBackPress then returns false, and mParentAdId is left
        // unchanged.
        mKsFeedPage = null;
    }

    /**
     * 监听视频播放状态，并转发给自己的回调
     *
     * @param ksFeedPage 快手视频页
     */
    private void bindVideoListener(KsFeedPage ksFeedPage) {
        ksFeedPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                // The ad flag is true exactly when materialType equals 2; each event builds a
                // fresh bridge item with that flag, the id and the position.
                LogUtilsBridge.writeD(TAG, "onVideoPlayStart => 视频/广告唯一ID=" + contentItem.id
                        + " 是否是广告" + (contentItem.materialType == 2)
                        + " position=" + contentItem.position);
                // Refreshed on every callback, so getParentAdId tracks the latest item across
                // starts, pauses, resumes, completions and errors.
                mParentAdId = contentItem.id;
                VideoContentItemBridge videoContentItem = new VideoContentItemBridge();
                videoContentItem.setAd(contentItem.materialType == 2);
                videoContentItem.setId(contentItem.id);
                videoContentItem.setPosition(contentItem.position);
                doVideoStart(videoContentItem);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                LogUtilsBridge.writeD(TAG, "onVideoPlayPaused => 视频/广告唯一ID=" + contentItem.id +
                        " 是否是广告" + (contentItem.materialType == 2)
                        + " position=" + contentItem.position);
                mParentAdId = contentItem.id;
                VideoContentItemBridge videoContentItem = new VideoContentItemBridge();
                videoContentItem.setAd(contentItem.materialType == 2);
                videoContentItem.setId(contentItem.id);
                videoContentItem.setPosition(contentItem.position);
                doVideoPaused(videoContentItem);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                LogUtilsBridge.writeD(TAG, "onVideoPlayResume => 视频/广告唯一ID=" + contentItem.id +
                        " 是否是广告" + (contentItem.materialType == 2)
                        + " position=" + contentItem.position);
                mParentAdId = contentItem.id;
                VideoContentItemBridge videoContentItem = new VideoContentItemBridge();
                videoContentItem.setAd(contentItem.materialType == 2);
                videoContentItem.setId(contentItem.id);
                videoContentItem.setPosition(contentItem.position);
                doVideoResume(videoContentItem);
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                LogUtilsBridge.writeD(TAG, "onVideoPlayCompleted => 视频/广告唯一ID=" + contentItem.id +
                        " 是否是广告" + (contentItem.materialType == 2)
                        + " position=" + contentItem.position);
                mParentAdId = contentItem.id;
                VideoContentItemBridge contentItemBridge = new VideoContentItemBridge();
                contentItemBridge.setAd(contentItem.materialType == 2);
                contentItemBridge.setId(contentItem.id);
                contentItemBridge.setPosition(contentItem.position);
                doVideoCompleted(contentItemBridge);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i2) {
                // The two unnamed ints become the code and message strings given to doVideoError;
                // for example 3 and 9 are sent as "3" and "9".
                LogUtilsBridge.writeD(TAG, "onVideoPlayError => 视频/广告唯一ID=" + contentItem.id +
                        " 是否是广告" + (contentItem.materialType == 2)
                        + " position=" + contentItem.position
                        + " errorCode=" + i + " errorMessage=" + i2);
                mParentAdId = contentItem.id;
                VideoContentItemBridge contentItemBridge = new VideoContentItemBridge();
                contentItemBridge.setAd(contentItem.materialType == 2);
                contentItemBridge.setId(contentItem.id);
                contentItemBridge.setPosition(contentItem.position);
                doVideoError(contentItemBridge, String.valueOf(i), String.valueOf(i2));
            }
        });
    }

    /**
     * 监听返回事件
     */
    @Override
    public boolean onBackPress() {
        if (mKsFeedPage != null) {
            // Passes back the page's own result; the method returns false when no page is loaded
            // or after destroy.
            return mKsFeedPage.onBackPressed();//监听返回键
        }
        return false;
    }
}
