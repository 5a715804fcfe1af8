/*
 * Adapts Baidu's self-rendered feed ads to the shared native-view bridge. toLoadAd requests a feed
 * ad, keeps the first response and reports load success or failure. toShowAd later fills a view
 * holder with that response's text, media, icon and action caption, then hands the container to
 * viewLoadToShow. A transparent Baidu action button is laid over the holder's own action button,
 * and SDK callbacks for exposure, clicks and download progress are forwarded to the bridge's doAd*
 * methods. nativeResponse is the state every step reads, so showing, bid reports and the dislike
 * dialog all expect a successful load first, and destroyAd clears it.
 */
package com.kc.openset.advertisers.bd;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.BDRefinedActButton;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.DislikeEvent;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XNativeView;
import com.kc.openset.ad.base.ViewHolderManager;
import com.kc.openset.ad.base.bridge.BaseNativeViewBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.ImgLoadUtilsBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.kc.openset.util.LogUtils;
import com.kc.openset.util.TrackUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class BDNativeViewAdapter extends BaseNativeViewBridge implements View.OnClickListener {
    private static final String TAG = "BDNativeViewAdapter";
    private static final String FRONT = "BD";

    private static final String ADVERTISERS = "baidu";
    /**
     * Action button captions used when the SDK supplies none, picked by download status: download
     * now, tap to install, continue download, go take a look, and download again.
     */
    private static final String DOWNLOAD_NORMAL_TEXT = "立即下载";
    private static final String DOWNLOAD_COMPLETE_TEXT = "点击安装";
    private static final String DOWNLOAD_PAUSE_OR_CANCEL_TEXT = "继续下载";
    private static final String DOWNLOAD_INSTALLED_TEXT = "去看看";
    private static final String DOWNLOAD_FAIL_TEXT = "重新下载";
    /**
     * Values compared with getDownloadStatus: 0 to 100 is a progress percentage, -1 is the
     * not-started state, and 101 to 104 are the states named by the constants below.
     */
    private static final int DOWNLOAD_PROGRESS_START = 0;
    private static final int DOWNLOAD_PROGRESS_END = 100;
    private static final int DOWNLOAD_NORMAL = -1;
    private static final int DOWNLOAD_COMPLETE = 101;
    private static final int DOWNLOAD_PAUSE_OR_CANCEL = 102;
    private static final int DOWNLOAD_INSTALLED = 103;
    private static final int DOWNLOAD_FAIL = 104;

    /**
     * Built in createNativeAd and released in destroyAd; onClick compares the clicked view against
     * its close, permission, privacy and function views.
     */
    private ViewHolderManager.ViewHolder viewHolder;
    /**
     * First ad of the latest load, assigned in onNativeLoad even when that load is then rejected,
     * and cleared in destroyAd.
     */
    private NativeResponse nativeResponse;
    /**
     * Captured at show time; the dislike dialog lists these reasons and the chosen position
     * indexes back into this same list.
     */
    private List<DislikeEvent> dislikeList;
    /**
     * Set from the latest load failure's code or message using BDInitAdapter.isTimeout, and read
     * by bidFail to pick its loss reason.
     */
    private boolean adnLoadTimeout;

    @Override
    public String getAdFront() {
        return FRONT;
    }

    @Override
    public String getAdvertisers() {
        return ADVERTISERS;
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    @Override
    public String getParentAdId() {
        // Uses the SDK's request_id value; String.valueOf turns a missing value into the text
        // null, and before any load a fixed name is returned instead.
        if (nativeResponse != null) {
            return String.valueOf(nativeResponse.getAdDataForKey("request_id"));
        } else {
            return "bd_native_view";
        }
    }

    @Override
    public int getEcpm() {
        if (nativeResponse != null) {
            // The level string is parsed as a decimal and truncated toward zero, so "12.9" gives
            // 12. An empty string or any parse error uploads the raw value and returns the
            // bridge's exception default price; a missing ad returns the null-object default
            // instead.
            try {
                String ecpmLevel = nativeResponse.getECPMLevel();
                if (TextUtils.isEmpty(ecpmLevel)) {
                    requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，价格为空，原始价格 ecpm=" + nativeResponse.getECPMLevel());
                    return getExceptionBidDefaultPrice();
                } else {
                    return new BigDecimal(ecpmLevel).intValue();
                }
            } catch (Exception e) {
                requestErrorLogUpLoad(String.valueOf(70035), "价格返回异常，原始价格 ecpm=" + nativeResponse.getECPMLevel() + " 异常信息=" + TrackUtils.getTrackStr(e));
                return getExceptionBidDefaultPrice();
            }
        } else {
            requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
            return getAdObjIsNullBidDefaultPrice();
        }
    }

    @Override
    public String getRawEcpm() {
        if (nativeResponse != null) {
            // Unparsed SDK string, unlike getEcpm, which converts it and substitutes defaults.
            return nativeResponse.getECPMLevel();
        } else {
            return null;
        }
    }

    @Override
    public boolean isUsable() {
        // Also asks the SDK whether the ad is still available in the current context, so a loaded
        // but unavailable ad counts as unusable.
        return nativeResponse != null && nativeResponse.isAdAvailable(getContext());
    }

    @Override
    public void destroyAd() {
        if (nativeResponse != null) {
            // Rebinds with all-null arguments before the reference is dropped, in place of the
            // views registered in bindAndRegisterListener.
            nativeResponse.registerViewForInteraction(null, null, null, null);
            nativeResponse = null;
        }
        if (viewHolder != null) {
            viewHolder.destroy();
            viewHolder = null;
        }
    }

    @Override
    public void toLoadAd() {
        // A new manager is created for each load and given the app id held by BDInitAdapter; the
        // result arrives later in the listener set up by loadAndBind.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(getContext(), getPosId());
        mBaiduNativeManager.setAppSid(BDInitAdapter.getBdAppKey());
        loadAndBind(mBaiduNativeManager);
    }

    @Override
    public void toShowAd(Activity activity) {
        // Expects toLoadAd to have reported success first, because createNativeAd reads
        // nativeResponse without checking it.
        createNativeAd(activity);
    }

    private void loadAndBind(BaiduNativeManager mBaiduNativeManager) {
        // Default request parameters; no extra options are set on the builder.
        RequestParameters requestParameters = new RequestParameters.Builder().build();
        mBaiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && !list.isEmpty()) {
                    // Only the first ad of the list is used, and it is stored before the material
                    // check.
                    nativeResponse = list.get(0);
                    // Rendering needs a single video or image URL. When both are empty the load
                    // fails, with a separate message when the ad only offers multi-picture
                    // material, which this renderer does not draw.
                    if (TextUtils.isEmpty(nativeResponse.getVideoUrl()) && TextUtils.isEmpty(nativeResponse.getImageUrl())) {
                        List<String> multiPicUrls = nativeResponse.getMultiPicUrls();
                        if (multiPicUrls != null && !multiPicUrls.isEmpty()) {
                            doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但是返回的是三图素材，自渲染暂时不支持三图素材");
                        } else {
                            doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但返回素材为空。");
                        }
                    } else {
                        doAdLoadSuccess();
                    }
                } else {
                    doAdLoadFailed(String.valueOf(70020), "百度信息流自渲染广告加载成功，但是返回对象为空。list=" + list);
                }
            }

            @Override
            public void onNativeFail(int code, String message, NativeResponse nativeResponse) {
                doAdLoadFailed(String.valueOf(code), message);
                // The failure is reported first; the flag is kept for bidFail, where a timed-out
                // bid gives reason 100 instead of 900.
                adnLoadTimeout = BDInitAdapter.isTimeout(String.valueOf(code)) || BDInitAdapter.isTimeout(message);
            }

            @Override
            public void onVideoDownloadSuccess() {
                LogUtilsBridge.writeD(getLogTag(), "onVideoDownloadSuccess");
            }

            @Override
            public void onVideoDownloadFailed() {
                // A failed video download is reported as a load failure with a fixed code and no
                // message.
                doAdLoadFailed(String.valueOf(70037));
            }

            @Override
            public void onLpClosed() {
                LogUtilsBridge.writeD(getLogTag(), "onLpClosed");
            }

            @Override
            public void onNoAd(int i, String s, NativeResponse nativeResponse) {
                doAdLoadFailed(String.valueOf(i), "onNoAd:" + s);
            }
        });
    }

    private void createNativeAd(Activity activity) {
        // With no holder there is nothing to fill, so the method returns before reading the ad or
        // calling viewLoadToShow.
        this.viewHolder = getViewHolder(activity);
        if (this.viewHolder == null) {
            return;
        }

        String title = nativeResponse.getTitle();
        String desc = nativeResponse.getDesc();
        String brandName = nativeResponse.getBrandName();
        String iconUrl = nativeResponse.getIconUrl();
        String baiduLogoUrl = nativeResponse.getBaiduLogoUrl();
        String imageUrl = nativeResponse.getImageUrl();
        int adActionType = nativeResponse.getAdActionType();
        // action type 2 means the ad downloads an app
        boolean isDownLoadApp = adActionType == 2;
        // requireNonNull makes a missing material type throw instead of falling through to the
        // image path.
        boolean isVideo = Objects.requireNonNull(nativeResponse.getMaterialType()) == NativeResponse.MaterialType.VIDEO;

        ViewGroup videoView = viewHolder.getVideoView();
        // Video ads render through the SDK's XNativeView, full width and with sound on, inside the
        // holder's video container. Image ads hide that container and load imageUrl into the image
        // view.
        if (isVideo) {
            viewHolder.hideAdImg();
            if (videoView != null) {
                XNativeView xNativeView = new XNativeView(getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                xNativeView.setLayoutParams(layoutParams);
                xNativeView.setNativeItem(nativeResponse);
                xNativeView.setVideoMute(false);
                xNativeView.render();
                videoView.addView(xNativeView);
            }
        } else {
            if (videoView != null) {
                videoView.setVisibility(View.GONE);
            }
            ImageView adImgView = viewHolder.getAdImgView();
            if (adImgView != null) {
                ImgLoadUtilsBridge.loadImage(activity, imageUrl, adImgView);
            }
        }

        nativeResponse.getMarketingPendant();
        String actButtonString = nativeResponse.getActButtonString();
        dislikeList = nativeResponse.getDislikeList();

        // Download ads show the brand name as the app name plus publisher and version, and their
        // permission, privacy and function views route taps to onClick.
        if (isDownLoadApp) {
            String publisher = nativeResponse.getPublisher();
            String appVersion = nativeResponse.getAppVersion();
            viewHolder.setAppInfoVisibility(true);
            viewHolder.setAppName(brandName);
            viewHolder.setAppAuthorName(publisher);
            viewHolder.setAppVersion(appVersion);
            viewHolder.setClickListener(viewHolder.getPermission(), this);
            viewHolder.setClickListener(viewHolder.getAppPrivacy(), this);
            viewHolder.setClickListener(viewHolder.getAppFunction(), this);
        } else {
            viewHolder.setAppInfoVisibility(false);
        }

        // A caption from the SDK wins. Otherwise a download ad gets one from its current status,
        // for example status 37 shows 37%, and other ads get a view-details caption. A status
        // outside the listed values leaves the caption unchanged.
        if (TextUtils.isEmpty(actButtonString)) {
            if (isDownLoadApp) {
                int downloadStatus = nativeResponse.getDownloadStatus();
                if (downloadStatus == DOWNLOAD_NORMAL) {
                    viewHolder.setAct(DOWNLOAD_NORMAL_TEXT);
                } else if (DOWNLOAD_PROGRESS_START <= downloadStatus && downloadStatus <= DOWNLOAD_PROGRESS_END) {
                    viewHolder.setAct(downloadStatus + "%");
                } else if (downloadStatus == DOWNLOAD_COMPLETE) {
                    viewHolder.setAct(DOWNLOAD_COMPLETE_TEXT);
                } else if (downloadStatus == DOWNLOAD_PAUSE_OR_CANCEL) {
                    viewHolder.setAct(DOWNLOAD_PAUSE_OR_CANCEL_TEXT);
                } else if (downloadStatus == DOWNLOAD_INSTALLED) {
                    viewHolder.setAct(DOWNLOAD_INSTALLED_TEXT);
                } else if (downloadStatus == DOWNLOAD_FAIL) {
                    viewHolder.setAct(DOWNLOAD_FAIL_TEXT);
                }
            } else {
                viewHolder.setAct("查看详情");
            }
        } else {
            viewHolder.setAct(actButtonString);
        }

        viewHolder.setSource("广告");
        viewHolder.setSourceImg(activity, baiduLogoUrl);
        // Tapping the close view goes to onClick, which opens the dislike dialog rather than
        // closing at once.
        viewHolder.setClickListener(viewHolder.getCloseView(), this);
        viewHolder.setTitle(title);
        viewHolder.setContent(desc);
        viewHolder.setIcon(activity, iconUrl);

        // The SDK button is sized and positioned over the holder's act button once that button has
        // been laid out, and made fully transparent so the visible button stays as drawn.
        BDRefinedActButton bdRefinedActButton = new BDRefinedActButton(activity);
        Button act = viewHolder.getAct();
        if (act != null) {
            act.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                // Layout changes can fire many times; the flag limits the overlay to a single
                // placement.
                if (!isAddBdButton) {
                    // The container is cast to ViewGroup, and the overlay takes the act button's
                    // current width, height and position.
                    ViewGroup containerView = (ViewGroup) viewHolder.getContainerView();
                    bdRefinedActButton.setLayoutParams(new LinearLayout.LayoutParams(act.getWidth(), act.getHeight()));
                    bdRefinedActButton.setX(act.getX());
                    bdRefinedActButton.setY(act.getY());

                    //交互信息
                    bdRefinedActButton.setAdData(nativeResponse);

                    bdRefinedActButton.setAlpha(0f);
                    // The add is posted to the container's queue rather than done inside the
                    // layout callback that is still running.
                    containerView.post(() -> {
                        containerView.addView(bdRefinedActButton);
                    });
                    isAddBdButton = true;
                }
            });
        }

        // Registration happens now, before the posted add attaches the overlay, so the SDK already
        // holds the overlay by the time it appears.
        bindAndRegisterListener(bdRefinedActButton);

        viewLoadToShow(viewHolder.getContainerView());
    }

    /**
     * Guards the one-time overlay placement in createNativeAd's layout listener.
     */
    private boolean isAddBdButton = false;

    private void bindAndRegisterListener(BDRefinedActButton bdRefinedActButton) {
        ArrayList<View> clickViews = new ArrayList<>();

        // The act button is removed from the holder's click views and the overlay is passed in the
        // second list, so taps on the act area reach the SDK through the overlay that covers it.
        Button act = viewHolder.getAct();
        clickViews.add(bdRefinedActButton);

        List<View> adView = viewHolder.getClickViews();
        adView.remove(act);

        // Exposure maps to doAdImp, exposure failure to doAdShowFail with the SDK's code, clicks
        // to doAdClick, and status changes refresh the caption.
        nativeResponse.registerViewForInteraction(viewHolder.getContainerView(), adView, clickViews, new NativeResponse.AdInteractionListener() {

            @Override
            public void onAdUnionClick() {
                LogUtils.writeD(TAG, "onAdUnionClick");
            }

            @Override
            public void onADExposureFailed(int i) {
                doAdShowFail(String.valueOf(i), "百度自渲染信息流广告曝光失败");
            }

            @Override
            public void onADExposed() {
                doAdImp(viewHolder.getContainerView());
            }

            @Override
            public void onADStatusChanged() {
                LogUtils.writeD(TAG, "设置监听-下载进度=" + nativeResponse.getDownloadStatus());
                onAdDownloadStatusChanged();
            }

            @Override
            public void onAdClick() {
                doAdClick(viewHolder.getContainerView());
            }
        });
    }

    /**
     * Same status-to-caption mapping as createNativeAd, reapplied on each SDK status change; it
     * returns early once the ad or holder has been destroyed or the holder has no act button.
     */
    private void onAdDownloadStatusChanged() {
        if (nativeResponse == null || viewHolder == null || viewHolder.getAct() == null) {
            return;
        }

        int downloadStatus = nativeResponse.getDownloadStatus();
        if (downloadStatus == DOWNLOAD_NORMAL) {
            viewHolder.setAct(DOWNLOAD_NORMAL_TEXT);
        } else if (DOWNLOAD_PROGRESS_START <= downloadStatus && downloadStatus <= DOWNLOAD_PROGRESS_END) {
            viewHolder.setAct(downloadStatus + "%");
        } else if (downloadStatus == DOWNLOAD_COMPLETE) {
            viewHolder.setAct(DOWNLOAD_COMPLETE_TEXT);
        } else if (downloadStatus == DOWNLOAD_PAUSE_OR_CANCEL) {
            viewHolder.setAct(DOWNLOAD_PAUSE_OR_CANCEL_TEXT);
        } else if (downloadStatus == DOWNLOAD_INSTALLED) {
            viewHolder.setAct(DOWNLOAD_INSTALLED_TEXT);
        } else if (downloadStatus == DOWNLOAD_FAIL) {
            viewHolder.setAct(DOWNLOAD_FAIL_TEXT);
        }
    }

    @Override
    public void onClick(View v) {
        // The close view opens a dialog of dislike reasons; picking position p reports dislikeList
        // entry p to the SDK and then closes the ad through doAdClose.
        if (v.equals(viewHolder.getCloseView())) {
            // The list captured in createNativeAd is what the dialog shows.
            BDNativeViewDialog bdNativeViewDialog = new BDNativeViewDialog(v.getContext(), dislikeList);
            bdNativeViewDialog.setOnDislikeItemClickListener(p -> {
                if (nativeResponse != null) {
                    nativeResponse.dislikeClick(dislikeList.get(p));
                }
                doAdClose(viewHolder.getContainerView());
            });
            bdNativeViewDialog.show();
        } else if (v.equals(viewHolder.getPermission())) {
            nativeResponse.permissionClick();
        } else if (v.equals(viewHolder.getAppPrivacy())) {
            if (nativeResponse != null) {
                nativeResponse.privacyClick();
            }
        } else if (v.equals(viewHolder.getAppFunction())) {
            if (nativeResponse != null) {
                nativeResponse.functionClick();
            }
        }
    }

    @Override
    public void bidSuccess(LossAdData lossInfo) {
        if (nativeResponse != null) {
            int bidType;
            Integer winnerBiddingType;
            LinkedHashMap<String, Object> response = new LinkedHashMap<>();
            // With no loss info, adn and bid_t are fixed at 10 and 4. Otherwise adn is
            // BDInitAdapter's id for the other advertiser, with 9 sent as 1, and bid_t is 3 for a
            // bidding advertiser or 1 otherwise. Both paths report BaseConfig's second price
            // derived from getPrice.
            if (lossInfo == null) {
                response.put("adn", 10);
                response.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                bidType = 4;
                winnerBiddingType = bidType;
            } else {
                int adnid = BDInitAdapter.getADNID(lossInfo.getAdvertisers());
                response.put("adn", adnid == 9 ? 1 : adnid);
                response.put("ecpm", BaseConfig.getSecondPrice(getPrice()));
                winnerBiddingType = lossInfo.isBidding() ? 3 : 1;
            }
            response.put("bid_t", winnerBiddingType);
            // Whole seconds: the millisecond clock divided by 1000 with the remainder dropped.
            response.put("ad_time", System.currentTimeMillis() / 1000);
            // A failed SDK callback is only uploaded as an error; doBidSuccess runs right after
            // the call, with extras built from the same map.
            nativeResponse.biddingSuccess(response, (success, message, biddingInfo) -> {
                if (!success) {
                    requestErrorLogUpLoad(String.valueOf(70018), message, getErrorTypeOther());
                }
            });
            doBidSuccess(BDInitAdapter.getBidExtraInfo(response));
            LogUtilsBridge.writeD(TAG, "竞胜上报成功 = " + getPrice());
        } else {
            // Without a loaded ad nothing is sent to the SDK and the bridge is not told of the
            // win; only the log and the error upload run.
            LogUtilsBridge.writeD(TAG, "竞胜上报失败 = " + getPrice());
            requestErrorLogUpLoad(String.valueOf(70016), " nativeResponse=" + nativeResponse, getErrorTypeOther());
        }
    }

    @Override
    public void bidFail(WinAdData winInfo, boolean isTimeout) {
        if (nativeResponse != null) {
            LinkedHashMap<String, Object> response = new LinkedHashMap<>();
            // The reported price is the winner's own price, not this ad's.
            response.put("adn", BDInitAdapter.getADNID(winInfo.getAdvertisers()));
            response.put("ecpm", winInfo.getPrice());
            String lossReason;
            // A timeout gives 100 when the load itself timed out and 900 otherwise. Without a
            // timeout, a price equal to the exception default gives 201 and any other price 203.
            // The getEcpm call may upload its price error again.
            if (isTimeout) {
                if (adnLoadTimeout) {
                    lossReason = "100";
                } else {
                    lossReason = "900";
                }
            } else if (getEcpm() == getExceptionBidDefaultPrice()) {
                lossReason = "201";
            } else {
                lossReason = "203";
            }
            response.put("ad_time", System.currentTimeMillis() / 1000);
            response.put("bid_t", winInfo.isBidding() ? 3 : 1);
            response.put("reason", lossReason);
            // As in bidSuccess, a failed SDK callback is only uploaded, and doBidFail receives
            // extras built from the same map.
            nativeResponse.biddingFail(response, (success, message, biddingInfo) -> {
                if (!success) {
                    requestErrorLogUpLoad(String.valueOf(70019), message, getErrorTypeOther());
                }
            });
            doBidFail(BDInitAdapter.getBidExtraInfo(response));
            LogUtilsBridge.writeD(TAG, "竞价失败上报成功 reason=" + lossReason + " winInfo=" + response);
        }  else {
            // Without a loaded ad no loss is reported to the SDK or to the bridge; only the log
            // and the error upload run.
            LogUtilsBridge.writeD(TAG, "竞价失败上报失败 rewardVideoAd=" + null);
            requestErrorLogUpLoad(String.valueOf(70017), " nativeResponse=" + nativeResponse, getErrorTypeOther());
        }
    }
}
