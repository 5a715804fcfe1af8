package com.kc.openset.ad;

import android.os.Handler;
import android.os.Looper;

import com.kc.openset.ad.config.AdType;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the ad config "server". It answers
 * (on the main looper) from {@link #TABLE}, a local table keyed by posId that the host (a test, the launcher) fills in. */
public class OSETHttpUtils {
    public static final Map<String, List<AdSortBean>> TABLE = new HashMap<>();
    private static final OSETHttpUtils INSTANCE = new OSETHttpUtils();

    public interface ICallBack {
        void onSuccess(AdListResponse response);

        void onLoadFail(String code, String msg);
    }

    public static OSETHttpUtils getInstance() {
        return INSTANCE;
    }

    /** Host: adds an entry that serves posId. */
    public static void put(String posId, AdSortBean bean) {
        TABLE.computeIfAbsent(posId, k -> new ArrayList<>()).add(bean);
    }

    /** Finds the entry whose network posId is posId. */
    public static AdSortBean find(String posId) {
        for (List<AdSortBean> beans : TABLE.values()) {
            for (AdSortBean b : beans) {
                if (b.getPosId().equals(posId)) return b;
            }
        }
        return null;
    }

    public void requestAdConfig(AdType adType, String posId, int timeoutSeconds, ICallBack callBack) {
        List<AdSortBean> beans = TABLE.get(posId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (beans == null) {
                callBack.onLoadFail("70039", "no ad config for posId " + posId);
                return;
            }
            ArrayDeque<AdSortInfoBean> layers = new ArrayDeque<>();
            layers.add(new AdSortInfoBean(new ArrayDeque<>(beans)));
            callBack.onSuccess(new AdListResponse(layers));
        });
    }
}
