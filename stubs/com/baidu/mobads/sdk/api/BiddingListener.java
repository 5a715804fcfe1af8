// Stand-in for the Baidu Mobads SDK's bid-report callback: the SDK is a closed ad service these machines cannot have.
// REPORTS keeps every win/loss report the adapters send ("win|loss <posId> {params}") for tests to read.
package com.baidu.mobads.sdk.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface BiddingListener {
    List<String> REPORTS = new ArrayList<>();

    void onBiddingResult(boolean ok, String msg, HashMap<String, Object> ext);
}
