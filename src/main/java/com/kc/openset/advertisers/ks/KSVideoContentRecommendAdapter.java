/*
 * Loads a KsAdSDK content page for the position id from getPosId() and hands its fragment to
 * BaseVideoContentBridge as the loaded result. It also forwards the page's per-item playback
 * events to the bridge. loadVideoContent builds the scene, creates the page, attaches the listener
 * and only then reports success; any exception along that path becomes a load failure with code
 * 70015. The listener records the id of the item behind the latest event in mParentAdId, which
 * getParentAdId returns. onBackPress delegates to the page while one is held, and destroy drops
 * it.
 */
package com.kc.openset.advertisers.ks;

import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.ad.base.bridge.video.BaseVideoContentBridge;
import com.kc.openset.ad.base.bridge.video.VideoContentItemBridge;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.api.KsScene;

public class KSVideoContentRecommendAdapter extends BaseVideoContentBridge {
    private static final String TAG = "KSVideoContentRecommendAdapter";
    /**
     * Page from the last successful load; null before loading and after destroy, which is why
     * onBackPress checks it.
     */
    private KsContentPage mKsContentPage;
    /**
     * Id of the content item from the most recent playback callback, overwritten by every callback
     * and null until the first one arrives.
     */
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
        // A fixed price of 0; no price is read from the SDK for this content page.
        return 0;
    }

    @Override
    public void loadVideoContent() {
        try {
            // Long.parseLong throws NumberFormatException for a null or non-numeric position id,
            // and the catch below turns that into a load failure.
            KsScene contentScene = new KsScene.Builder(Long.parseLong(getPosId()))
                    .build();
            mKsContentPage = KsAdSDK.getLoadManager().loadContentPage(contentScene);
            // The listener is attached before the fragment is handed over, so it is already in
            // place by the time the page can be displayed.
            bindVideoListener(mKsContentPage);
            // The bridge receives the page's fragment, not the KsContentPage itself; the page
            // stays in mKsContentPage for back handling.
            doAdLoadSuccess(mKsContentPage.getFragment());
        } catch (Exception e) {
            // Reached for a bad position id, an SDK exception, or a null page from
            // loadContentPage, which fails with a NullPointerException in bindVideoListener.
            doAdLoadFailed(String.valueOf(70015), e.toString());
        }
    }

    @Override
    public boolean onBackPress() {
        if (mKsContentPage != null) {
            return mKsContentPage.onBackPressed();
        }
        return false;
    }

    private void bindVideoListener(KsContentPage ksContentPage) {
        // All five callbacks follow one pattern: store the item id, build a VideoContentItemBridge
        // and pass it to the matching do* method. For example, an item with id "a1", materialType
        // 2 and position 3 becomes setAd(true), setId("a1"), setPosition(3); any other
        // materialType gives setAd(false).
        ksContentPage.setVideoListener(new KsContentPage.VideoListener() {
            @Override
            public void onVideoPlayStart(KsContentPage.ContentItem contentItem) {
                //精选页内容开始播放回调
                LogUtilsBridge.writeD(TAG, "onVideoPlayStart => 视频/广告唯一ID=" + contentItem.id + " 是否是广告" + (contentItem.materialType == 2) + " position=" + contentItem.position);
                // Updated before the bridge call, so getParentAdId already returns this item's id
                // while doVideoStart runs.
                mParentAdId = contentItem.id;
                VideoContentItemBridge videoContentItemBridge = new VideoContentItemBridge();
                videoContentItemBridge.setAd(contentItem.materialType == 2);
                videoContentItemBridge.setId(contentItem.id);
                videoContentItemBridge.setPosition(contentItem.position);
                doVideoStart(videoContentItemBridge);
            }

            @Override
            public void onVideoPlayResume(KsContentPage.ContentItem contentItem) {
                //精选页内容继续播放回调
                LogUtilsBridge.writeD(TAG, "onVideoPlayResume => 视频/广告唯一ID=" + contentItem.id + " 是否是广告" + (contentItem.materialType == 2) + " position=" + contentItem.position);
                mParentAdId = contentItem.id;
                VideoContentItemBridge videoContentItemBridge = new VideoContentItemBridge();
                videoContentItemBridge.setAd(contentItem.materialType == 2);
                videoContentItemBridge.setId(contentItem.id);
                videoContentItemBridge.setPosition(contentItem.position);
                doVideoResume(videoContentItemBridge);
            }

            @Override
            public void onVideoPlayPaused(KsContentPage.ContentItem contentItem) {
                //精选页内容暂停播放回调
                LogUtilsBridge.writeD(TAG, "onVideoPlayPaused => 视频/广告唯一ID=" + contentItem.id + " 是否是广告" + (contentItem.materialType == 2) + " position=" + contentItem.position);
                mParentAdId = contentItem.id;
                VideoContentItemBridge videoContentItemBridge = new VideoContentItemBridge();
                videoContentItemBridge.setAd(contentItem.materialType == 2);
                videoContentItemBridge.setId(contentItem.id);
                videoContentItemBridge.setPosition(contentItem.position);
                doVideoPaused(videoContentItemBridge);
            }

            @Override
            public void onVideoPlayError(KsContentPage.ContentItem contentItem, int i, int i1) {
                //精选页内容播放异常回调
                LogUtilsBridge.writeD(TAG, "onVideoPlayError => 视频/广告唯一ID=" + contentItem.id + " 是否是广告" + (contentItem.materialType == 2) + " position=" + contentItem.position + " errorCode=" + i + " errorMessage=" + i1);
                mParentAdId = contentItem.id;
                VideoContentItemBridge videoContentItemBridge = new VideoContentItemBridge();
                videoContentItemBridge.setAd(contentItem.materialType == 2);
                videoContentItemBridge.setId(contentItem.id);
                videoContentItemBridge.setPosition(contentItem.position);
                // Both int arguments go to the bridge as strings, e.g. 1 and 2 become "1" and "2".
                doVideoError(videoContentItemBridge, String.valueOf(i), String.valueOf(i1));
            }

            @Override
            public void onVideoPlayCompleted(KsContentPage.ContentItem contentItem) {
                //精选页内容播放结束回调
                LogUtilsBridge.writeD(TAG, "onVideoPlayCompleted => 视频/广告唯一ID=" + contentItem.id + " 是否是广告" + (contentItem.materialType == 2) + " position=" + contentItem.position);
                mParentAdId = contentItem.id;
                VideoContentItemBridge videoContentItemBridge = new VideoContentItemBridge();
                videoContentItemBridge.setAd(contentItem.materialType == 2);
                videoContentItemBridge.setId(contentItem.id);
                videoContentItemBridge.setPosition(contentItem.position);
                doVideoCompleted(videoContentItemBridge);
            }
        });
    }

    @Override
    public String getParentAdId() {
        return mParentAdId;
    }

    @Override
    public void destroy() {
        // Only the page reference is cleared; after this onBackPress returns false, while
        // mParentAdId keeps its last value.
        mKsContentPage = null;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
