package com.kc.openset.advertisers.bash;

import android.app.Activity;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): a network's config, created by class name at start-up. */
public abstract class BaseConfig {
    public abstract void initialize();

    public abstract void addAdapter();

    public abstract String getCurrentVersion();

    public abstract void init(String appId, String appKey);

    public abstract void start(String appId, String appKey);

    public void startTestTool(Activity activity) {
    }

    /** Price reported to a winning network: the settled price (the core settles on the table price). */
    public static int getSecondPrice(int price) {
        return price;
    }
}
