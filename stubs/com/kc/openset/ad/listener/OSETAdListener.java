package com.kc.openset.ad.listener;

/* Stand-in for the OpenSet ad-mediation core (com.kc.openset, a closed ad service SDK that cannot be had here): the app's listener for one ad driven by
 * {@link com.kc.openset.ad.OSETAd}: every adapter callback, by the adapter method's name ("doAdImp",
 * "doAdLoadFailed" with code and message, ...), with the network that sent it. */
public interface OSETAdListener {
    void onCallback(String advertisers, String name, String... args);
}
