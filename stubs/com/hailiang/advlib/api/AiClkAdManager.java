package com.hailiang.advlib.api;

import android.content.Context;

import com.hailiang.advlib.core.IMultiAdRequest;
import com.hailiang.advlib.core.QMCustomControl;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Hailiang (QuMeng) ad SDK (com.hailiang.advlib, a closed ad service that cannot be had here): the SDK entry.
 * Every win/loss notice the adapters send is kept in {@link #NOTICES}. */
public class AiClkAdManager {
    public static final List<String> NOTICES = new ArrayList<>();
    private static final AiClkAdManager INSTANCE = new AiClkAdManager();
    private Context context;
    private String appId, oaid = "";

    public static AiClkAdManager getInstance() {
        return INSTANCE;
    }

    public static String getSdkVersion() {
        return "3.466.15";
    }

    public void init(Context c, String id, QMCustomControl control) {
        context = c;
        appId = id;
        if (control.isCanUseOaid()) oaid = control.getOaid();
    }

    /** A request object, or null before init (as the SDK does). */
    public IMultiAdRequest createAdRequest() {
        return context == null ? null : IMultiAdRequest.create();
    }
}
