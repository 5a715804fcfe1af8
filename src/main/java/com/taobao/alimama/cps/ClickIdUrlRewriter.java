/*
 * Rewrites affiliate click URLs whose query has etype=2 and a target eurl but neither clickid nor
 * ali_trackid. appendClickId writes a newly generated click id into that target URL and returns
 * it, while getClickId returns only the id. Both methods run the same checks on the outer URL and
 * log each outcome to TrackLogger and AnalyticsReporter under an event name. In any other case, or
 * on an exception, they fall back to the input URL or null. Click ids come from generateClickId,
 * which caches a CRC32 of the device utdid in the shared static fields of TrackIds: the first call
 * computes it and later calls reuse it.
 */
package com.taobao.alimama.cps;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.alimama.bc.context.AppContextProvider;
import com.taobao.alimama.cps.util.AnalyticsReporter;
import com.taobao.alimama.cps.util.TrackIds;
import com.taobao.alimama.cps.util.TrackLogger;
import com.ut.device.UTDevice;

import java.util.Random;
import java.util.zip.CRC32;

/**
 * 淘宝客点击的特定化URL处理器
 */
public final class ClickIdUrlRewriter {
    private static final String EURL_PARAM = "eurl";
    private static final String ETYPE_PARAM = "etype";
    private static final String CLICK_ID_PARAM = "clickid";
    private static final String TRACK_ID_PARAM = "ali_trackid";
    private static final String EADS_PARAM = "eads";
    private static final String EPID_PARAM = "epid";

    private static final String DEFAULT_ADS = "CPS";

    /**
     * Returns the instance held by InstanceHolder; it is created when that holder class is first
     * initialized.
     */
    private static ClickIdUrlRewriter getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 未带 clickid 和 ali_trackid 且 etype=2 时，为目标链接 eurl 追加（或替换）生成的 clickid 并返回它；否则原样返回
     */
    public static String appendClickId(final String url) {
        // Null or empty input is returned as given, so null in gives null out.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        try {
            Uri uri = Uri.parse(url);
            // Opaque URIs have no readable query, so there is nothing to inspect and the input is
            // returned.
            if (!uri.isHierarchical()) {
                return url;
            }
            String clickId = uri.getQueryParameter(CLICK_ID_PARAM);
            String trackId = uri.getQueryParameter(TRACK_ID_PARAM);
            // Either id being present means the URL already carries attribution, so no new id is
            // generated.
            if (TextUtils.isEmpty(clickId) && TextUtils.isEmpty(trackId)) {
                String etype = uri.getQueryParameter(ETYPE_PARAM);
                String eurl = uri.getQueryParameter(EURL_PARAM);
                // Only etype exactly "2" with a non-empty eurl qualifies; getQueryParameter
                // decodes the value, so eurl is already a complete, unescaped URL.
                if ("2".equals(etype) && !TextUtils.isEmpty(eurl)) {
                    String ads = uri.getQueryParameter(EADS_PARAM);
                    if (TextUtils.isEmpty(ads)) {
                        ads = DEFAULT_ADS;
                    }
                    String epid = uri.getQueryParameter(EPID_PARAM);
                    // The id is generated once, so the value logged below matches the one inserted
                    // into the target URL.
                    String cId = generateClickId(ads);
                    String destUrl = eurl;
                    if(!TextUtils.isEmpty(destUrl)) {
                        uri = Uri.parse(destUrl);
                        // If eurl is opaque, destUrl stays as eurl without an id but the outcome
                        // is still logged as success.
                        if(uri.isHierarchical()) {
                            clickId = uri.getQueryParameter(CLICK_ID_PARAM);
                            if(TextUtils.isEmpty(clickId)) {
                                Uri.Builder builder = uri.buildUpon();
                                String path = uri.getPath();
                                if(path == null || path.length() == 0) {
                                    builder.appendPath("");
                                }
                                destUrl = builder.appendQueryParameter(CLICK_ID_PARAM,cId).build().toString();
                            } else {
                                // 已有 clickid 时直接替换其值
                                destUrl = destUrl.replace(String.format("%s=%s", CLICK_ID_PARAM,clickId), String.format("%s=%s",CLICK_ID_PARAM, cId));
                            }
                        }
                    }
                    TrackLogger.log("cps_click_success","aurl=" + url,"clickid=" + cId,"epid=" + epid, "eurl=" + destUrl);
                    AnalyticsReporter.report("cps_click_success","aurl=" + url,"clickid=" + cId,"epid=" + epid, "eurl=" + destUrl);
                    // On success the caller receives the rewritten target URL, not the outer URL
                    // it passed in.
                    return destUrl != null ? destUrl : url;
                } else {
                    // Reached when etype is missing or not "2", or eurl is empty.
                    TrackLogger.log("cps_eurl_error", "etype=" + etype + ",eurl=" + eurl);
                    AnalyticsReporter.report("cps_eurl_error","url=" + url);
                    return url;
                }
            } else {
                TrackLogger.log("handle_url_error", "clickid=" + clickId + ",ali_trackid=" + trackId);
                AnalyticsReporter.report("handle_url_error", "clickid=" + clickId,"ali_trackid=" + trackId,"url=" + url);
                return url;
            }
        } catch (Exception e) {
            // Any exception from parsing or id generation is logged, and the original URL is
            // returned.
            TrackLogger.log("parse_url_error","e=" + e.getMessage(),"url=" + url);
            AnalyticsReporter.report("parse_url_error","e=" + e.getMessage(),"url=" + url);
            return url;
        }
    }

    /**
     * 获取点击ID
     */
    public static String getClickId(final String appUrl) {
        // Runs the same checks as appendClickId but returns only the id, and null in every
        // non-qualifying case.
        if (TextUtils.isEmpty(appUrl)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(appUrl);
            if (!uri.isHierarchical()) {
                return null;
            }
            String clickId = uri.getQueryParameter(CLICK_ID_PARAM);
            String trackId = uri.getQueryParameter(TRACK_ID_PARAM);
            if (TextUtils.isEmpty(clickId) && TextUtils.isEmpty(trackId)) {
                String etype = uri.getQueryParameter(ETYPE_PARAM);
                String eurl = uri.getQueryParameter(EURL_PARAM);
                if ("2".equals(etype) && !TextUtils.isEmpty(eurl)) {
                    String ads = uri.getQueryParameter(EADS_PARAM);
                    if (TextUtils.isEmpty(ads)) {
                        ads = DEFAULT_ADS;
                    }
                    String epid = uri.getQueryParameter(EPID_PARAM);
                    // A new id is generated on each call, unrelated to any id produced by
                    // appendClickId for the same URL.
                    String cId = generateClickId(ads);
                    TrackLogger.log("cps_click_success", "aurl=" + appUrl, "clickid=" + cId,"epid=" + epid);
                    AnalyticsReporter.report("cps_click_success","aurl=" + appUrl,"clickid=" + cId,"epid=" + epid);
                    return cId;
                } else {
                    TrackLogger.log("cps_eurl_error", "etype=" + etype + ",eurl=" + eurl);
                    AnalyticsReporter.report("cps_eurl_error","url=" + appUrl);
                    return null;
                }
            } else {
                TrackLogger.log("handle_url_error", "clickid=" + clickId + ",ali_trackid=" + trackId);
                AnalyticsReporter.report("handle_url_error", "clickid=" + clickId,"ali_trackid=" + trackId,"url=" + appUrl);
                return null;
            }
        } catch (Exception e) {
            TrackLogger.log("parse_url_error","e=" + e.getMessage(),"url=" + appUrl);
            AnalyticsReporter.report("parse_url_error","e=" + e.getMessage(),"url=" + appUrl);
            return null;
        }
    }

    /**
     * Builds "A22_" + ads + "_" + CRC + current millis + random 0..9999 with no separators. For
     * example, CRC 12, millis 345 and random 6 give "A22_CPS_123456"; because the random part is
     * not zero-padded, the length varies.
     */
    private static String generateClickId(final String ads) {
        StringBuilder sb = new StringBuilder("A22_");
        sb.append(ads);
        sb.append('_');
        // The CRC is kept in TrackIds.crcValue, shared with TrackIds.generateId, so it is computed
        // once and reused by both.
        if (TrackIds.crcValue == null) {
            CRC32 crc = new CRC32();
            if (TrackIds.utdid == null && AppContextProvider.getContext() != null) {
                TrackIds.utdid = UTDevice.getUtdid(AppContextProvider.getContext());
            }
            // getBytes uses the platform default charset.
            crc.update(TrackIds.utdid.getBytes());
            TrackIds.crcValue = String.valueOf(crc.getValue());
        }
        // crcValue is a String, so the + operators concatenate digits rather than adding numbers.
        sb.append(TrackIds.crcValue + System.currentTimeMillis() + new Random().nextInt(10000));
        return sb.toString();
    }

    public static final class InstanceHolder {
        private InstanceHolder() {
        }

        public static volatile ClickIdUrlRewriter instance = new ClickIdUrlRewriter();
    }
}
